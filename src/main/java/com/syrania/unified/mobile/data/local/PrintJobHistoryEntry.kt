/*
 * Records one sent print job: its device, template, content, printer settings, result and send
 * time.
 */
package com.syrania.unified.mobile.data.local

data class PrintJobHistoryEntry(
    val id: String,
    val deviceName: String,
    val deviceAddress: String,
    val template: String,
    val content: String,
    val paperWidth: Int,
    val charsetName: String,
    val autoCut: Boolean,
    val result: String,
    val sentAt: Long
)
