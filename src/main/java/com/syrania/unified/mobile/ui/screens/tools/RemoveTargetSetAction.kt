/*
 * Binds one entry so that invoking the callback passes it, with the removal-target state, to
 * setRemoveTarget.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry

private class RemoveTargetSetAction(private val entry: PhotoEvidenceEntry, private val removeTargetState: MutableState<PhotoEvidenceEntry?>) : () -> Unit { override fun invoke() = setRemoveTarget(removeTargetState,entry) }
