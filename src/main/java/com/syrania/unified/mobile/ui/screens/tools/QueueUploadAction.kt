/*
 * Registers a history entry with the attachment upload handoff store under fixed source,
 * business-type and note labels, replaces the queue state with what record returns, then shows a
 * short toast.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoff
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoffStore
import com.syrania.unified.mobile.data.local.FileOpenHistoryEntry

internal class QueueUploadAction(
    private val entry: FileOpenHistoryEntry,
    private val ctx: Context,
    private val uploadQueue: MutableState<List<AttachmentUploadHandoff>>
) : () -> Unit {
    override fun invoke() {
        // Record the file in the upload handoff store and show the updated queue
        uploadQueue.value =
            AttachmentUploadHandoffStore.record(
                source = "文件打开",
                title = entry.name,
                mimeType = entry.mimeType,
                uriOrPath = entry.uri,
                businessType = "现场附件",
                note = "用户主动选择的本机文件，等待附件上传能力或人工处理。"
            )
        // The toast runs after the state update, so it appears only if record returns without
        // throwing.
        Toast.makeText(ctx, "已登记到上传交接队列", Toast.LENGTH_SHORT).show()
    }
}
