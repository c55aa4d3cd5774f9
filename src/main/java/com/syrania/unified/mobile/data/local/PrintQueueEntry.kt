/*
 * Holds one pending print job. createdAt is in epoch milliseconds and is also embedded in its id.
 */
package com.syrania.unified.mobile.data.local

data class PrintQueueEntry(
    val id: String,
    val name: String,
    val template: String,
    val content: String,
    val paperWidth: Int,
    val charsetName: String,
    val autoCut: Boolean,
    val createdAt: Long
)
