/*
 * Wraps queued rows so the queue serializes as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class PrintQueueEnvelope(
    val rows: List<PrintQueueEntry> = emptyList()
)
