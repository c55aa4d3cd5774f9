/*
 * Binds one handoff row to the mark-done callback, so each call passes that same row.
 */
package com.syrania.unified.mobile.ui.screens.tools

import com.syrania.unified.mobile.data.local.AttachmentUploadHandoff

internal class MarkDoneAction(private val onMarkDone: (AttachmentUploadHandoff) -> Unit, private val row: AttachmentUploadHandoff) : () -> Unit {
    override fun invoke() {
        onMarkDone(row)
    }
}
