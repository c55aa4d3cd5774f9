/*
 * A locally stored collaboration note for one chat session, with its creation time in
 * milliseconds.
 */
package com.syrania.unified.mobile.data.local

data class ChatCollabDraft(
    val id: String,
    val sessionId: Long,
    val type: String,
    val title: String,
    val targetName: String,
    val content: String,
    val createdAt: Long
)
