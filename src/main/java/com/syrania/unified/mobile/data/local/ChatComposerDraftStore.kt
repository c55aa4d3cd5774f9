/*
 * Keeps one unsent composer text per session in a private SharedPreferences file. Each draft uses
 * two keys: "session_<id>" for the text and "updated_<id>" for its save time. Those keys are
 * written together and removed together. list rebuilds drafts by scanning every key, and summary
 * builds on list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.syrania.unified.mobile.HBApplication

/** Session-scoped composer drafts kept in SharedPreferences. */
object ChatComposerDraftStore {
    private const val SP = "hb_chat_composer_drafts"
    private const val KEY_PREFIX = "session_"
    private const val UPDATED_PREFIX = "updated_"
    private const val MAX_DRAFT_LENGTH = 8000

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    /**
     * Session ids of zero or below are never stored, so they read as an empty string.
     */
    fun get(sessionId: Long): String {
        if (sessionId <= 0) return ""
        return sp().getString(key(sessionId), "").orEmpty()
    }

    fun save(sessionId: Long, content: String) {
        if (sessionId <= 0) return
        // A blank draft is removed instead of saved, so a whitespace-only composer leaves nothing
        // behind.
        if (content.isBlank()) {
            clear(sessionId)
            return
        }
        // Text over 8000 chars is cut to its first 8000 UTF-16 chars, and the timestamp goes in
        // the same asynchronous edit.
        sp().edit()
            .putString(key(sessionId), content.take(MAX_DRAFT_LENGTH))
            .putLong(updatedKey(sessionId), System.currentTimeMillis())
            .apply()
    }

    fun clear(sessionId: Long) {
        if (sessionId <= 0) return
        sp().edit().remove(key(sessionId)).remove(updatedKey(sessionId)).apply()
    }

    /**
     * Only "session_" keys with a numeric suffix become drafts, so "session_42" gives id 42 and
     * "updated_42" is skipped. A missing timestamp reads as 0, which sorts that draft last.
     */
    fun list(): List<ChatComposerDraft> {
        val prefs = sp()
        return prefs.all.mapNotNull { (key, value) ->
            if (!key.startsWith(KEY_PREFIX)) return@mapNotNull null
            val sessionId = key.removePrefix(KEY_PREFIX).toLongOrNull() ?: return@mapNotNull null
            val content = value as? String ?: return@mapNotNull null
            if (content.isBlank()) return@mapNotNull null
            ChatComposerDraft(
                sessionId = sessionId,
                content = content,
                updatedAt = prefs.getLong(updatedKey(sessionId), 0L)
            )
        }.sortedByDescending { it.updatedAt }
    }

    /**
     * latestAt is 0 when there are no drafts. estimatedBytes counts UTF-8 bytes, so "héllo" counts
     * 6, not 5.
     */
    fun summary(): ChatComposerDraftSummary {
        val drafts = list()
        return ChatComposerDraftSummary(
            total = drafts.size,
            latestAt = drafts.maxOfOrNull { it.updatedAt } ?: 0L,
            estimatedBytes = drafts.sumOf { it.content.toByteArray(Charsets.UTF_8).size }
        )
    }

    /**
     * Empties the whole file, removing every draft and timestamp at once.
     */
    fun clearAll() {
        sp().edit().clear().apply()
    }

    private fun key(sessionId: Long) = KEY_PREFIX + sessionId
    private fun updatedKey(sessionId: Long) = UPDATED_PREFIX + sessionId
}
