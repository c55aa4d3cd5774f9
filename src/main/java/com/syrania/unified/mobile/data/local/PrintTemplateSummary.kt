/*
 * Holds the number of saved templates and the newest updatedAt in milliseconds.
 */
package com.syrania.unified.mobile.data.local

data class PrintTemplateSummary(
    val total: Int,
    val latestAt: Long
)
