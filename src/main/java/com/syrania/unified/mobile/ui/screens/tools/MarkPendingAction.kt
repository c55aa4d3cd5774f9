/*
 * Binds one handoff row to the mark-pending callback, so each call passes that same row.
 */
package com.syrania.unified.mobile.ui.screens.tools

import com.syrania.unified.mobile.data.local.AttachmentUploadHandoff

internal class MarkPendingAction(private val onMarkPending: (AttachmentUploadHandoff) -> Unit, private val row: AttachmentUploadHandoff) : () -> Unit {
    override fun invoke() {
        onMarkPending(row)
    }
}
