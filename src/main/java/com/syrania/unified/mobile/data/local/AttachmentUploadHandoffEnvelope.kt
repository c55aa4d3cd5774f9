package com.syrania.unified.mobile.data.local

private data class AttachmentUploadHandoffEnvelope(
    val rows: List<AttachmentUploadHandoff> = emptyList()
)
