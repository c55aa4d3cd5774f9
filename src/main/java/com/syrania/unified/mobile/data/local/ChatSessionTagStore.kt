/*
 * Stores user tags for each chat session id as one JSON list in private SharedPreferences. Every
 * read parses the whole list again. save rewrites the list with the updated session placed first,
 * so rows run from most to least recently saved and are capped at 500. Missing, blank or corrupt
 * data reads as an empty list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object ChatSessionTagStore {
    private const val SP = "hb_chat_session_tags"
    private const val KEY_ROWS = "rows"
    private const val MAX_TAGS_PER_SESSION = 8
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun tags(sessionId: Long): List<String> = row(sessionId)?.tags.orEmpty()

    fun all(): List<ChatSessionTags> = rows()

    fun save(sessionId: Long, tags: List<String>) {
        // For example, [" vip ", "", "vip", "late"] becomes ["vip", "late"], with at most 8 tags
        // kept; an empty result is still stored as a row.
        val normalized = tags
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
            .take(MAX_TAGS_PER_SESSION)
        val next = listOf(
            ChatSessionTags(
                sessionId = sessionId,
                tags = normalized,
                updatedAt = System.currentTimeMillis()
            )
        ) + rows().filterNot { it.sessionId == sessionId }
        // Because the new row is prepended, take(500) drops the least recently saved sessions.
        sp().edit().putString(KEY_ROWS, gson.toJson(ChatSessionTagEnvelope(rows = next.take(500)))).apply()
    }

    fun clearAll() {
        sp().edit().remove(KEY_ROWS).apply()
    }

    private fun row(sessionId: Long): ChatSessionTags? = rows().firstOrNull { it.sessionId == sessionId }

    private fun rows(): List<ChatSessionTags> {
        // The "" default together with orEmpty makes a missing key read as blank.
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching { gson.fromJson(raw, ChatSessionTagEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }
}
