/*
 * One stored composer text for a session, plus its last save time in milliseconds.
 */
package com.syrania.unified.mobile.data.local

data class ChatComposerDraft(
    val sessionId: Long,
    val content: String,
    val updatedAt: Long
)
