/*
 * Binds one handoff row to the remove callback, so each call passes that same row.
 */
package com.syrania.unified.mobile.ui.screens.tools

import com.syrania.unified.mobile.data.local.AttachmentUploadHandoff

internal class RemoveAction(private val onRemove: (AttachmentUploadHandoff) -> Unit, private val row: AttachmentUploadHandoff) : () -> Unit {
    override fun invoke() {
        onRemove(row)
    }
}
