/*
 * Draft count, newest save time (0 if none), and total UTF-8 bytes of draft text.
 */
package com.syrania.unified.mobile.data.local

data class ChatComposerDraftSummary(
    val total: Int,
    val latestAt: Long,
    val estimatedBytes: Int
)
