/*
 * Holds one feedback draft; FeedbackDraftStore serializes every field to JSON.
 */
package com.syrania.unified.mobile.data.local

data class FeedbackDraft(
    val id: Long,
    val category: String,
    val title: String,
    val content: String,
    val contact: String,
    val updatedAt: Long
)
