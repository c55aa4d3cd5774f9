/*
 * Binds a Context and one evidence entry into a () -> Unit that calls openEvidence with both.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context

import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry

private class OpenEvidenceAction(private val context: Context, private val entry: PhotoEvidenceEntry) : () -> Unit { override fun invoke() = openEvidence(context,entry) }
