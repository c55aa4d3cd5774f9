/*
 * Holds the queue size and newest creation time, which is 0 for an empty queue.
 */
package com.syrania.unified.mobile.data.local

data class PrintQueueSummary(
    val total: Int,
    val latestAt: Long
)
