/*
 * Turns a removal-target state into a () -> Unit callback that calls setRemoveTarget with null.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry

private class CancelRemoveAction(private val removeTargetState: MutableState<PhotoEvidenceEntry?>) : () -> Unit { override fun invoke() = setRemoveTarget(removeTargetState,null) }
