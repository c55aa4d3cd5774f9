/*
 * Wraps the handoff rows in one object, defaulting to an empty list.
 */
package com.syrania.unified.mobile.data.local

internal data class AttachmentUploadHandoffEnvelope(
    val rows: List<AttachmentUploadHandoff> = emptyList()
)
