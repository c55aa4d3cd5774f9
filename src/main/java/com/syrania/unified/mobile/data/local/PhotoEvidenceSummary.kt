/*
 * Holds the stored record count and the newest creation time, which is 0 when empty.
 */
package com.syrania.unified.mobile.data.local

data class PhotoEvidenceSummary(
    val total: Int,
    val latestAt: Long
)
