/*
 * Describes one attachment handed off for upload; every field has a default, and status starts as
 * pending.
 */
package com.syrania.unified.mobile.data.local

data class AttachmentUploadHandoff(
    val id: String = "",
    val source: String = "",
    val title: String = "",
    val mimeType: String = "",
    val uriOrPath: String = "",
    val businessType: String = "",
    val note: String = "",
    val status: String = "pending",
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L
)
