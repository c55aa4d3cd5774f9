/*
 * Describes one photo evidence record, which points at a local image file.
 */
package com.syrania.unified.mobile.data.local

data class PhotoEvidenceEntry(
    val id: String,
    val scene: String,
    val title: String,
    val note: String,
    val localPath: String,
    val createdAt: Long
)
