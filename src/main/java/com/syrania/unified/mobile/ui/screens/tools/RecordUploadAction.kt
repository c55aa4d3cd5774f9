package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.AttachmentUploadHandoff
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoffStore
import com.syrania.unified.mobile.data.local.PhotoEvidenceEntry

// Registers the photo in the upload handoff queue; a blank note falls back to a default text.
internal class RecordUploadAction(private val entry: PhotoEvidenceEntry, private val context: Context, private val uploadQueueState: MutableState<List<AttachmentUploadHandoff>>) : () -> Unit { override fun invoke() { uploadQueueState.value = AttachmentUploadHandoffStore.record(
        "现场凭证",
        entry.title,
        "image/jpeg",
        entry.localPath,
        entry.scene,
        entry.note.ifBlank { "现场照片待上传交接，等待附件上传能力或人工处理。" }
    );Toast.makeText(context,"已登记到上传交接队列",Toast.LENGTH_SHORT).show() } }
