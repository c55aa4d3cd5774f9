/*
 * One opened-file record; uri is the key used for history deduplication.
 */
package com.syrania.unified.mobile.data.local

data class FileOpenHistoryEntry(
    val uri: String,
    val name: String,
    val mimeType: String,
    val openedAt: Long
)
