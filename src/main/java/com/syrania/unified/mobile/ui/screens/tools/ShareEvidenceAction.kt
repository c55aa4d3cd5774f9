/*
 * Binds a Context and one evidence entry into a () -> Unit that calls shareEvidence with both.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context

import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry

private class ShareEvidenceAction(private val context: Context, private val entry: PhotoEvidenceEntry) : () -> Unit { override fun invoke() = shareEvidence(context,entry) }
