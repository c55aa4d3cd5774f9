/*
 * Keeps up to 100 collaboration drafts as one JSON list in app-private SharedPreferences, newest
 * first. record() puts a new draft at the front and trims the list. list() reads it back, with
 * blank or unreadable storage treated as empty. summary() counts drafts by type, and clear() or
 * clearAll() remove one or all of them. Every write replaces the whole stored JSON.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object ChatCollabDraftStore {
    private const val SP = "hb_chat_collab_drafts"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 100

    private val gson = Gson()

    private fun sp() =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<ChatCollabDraft> {
        val cached = sp().getString(KEY_ROWS, "").orEmpty()
        if (cached.isBlank()) return emptyList()
        return runCatching { gson.fromJson(cached, ChatCollabDraftEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    fun record(
        sessionId: Long,
        type: String,
        title: String,
        targetName: String,
        content: String
    ): List<ChatCollabDraft> {
        val clean = content.trim()
        // A non-positive session id or blank trimmed content writes nothing and just returns the
        // current list.
        if (sessionId <= 0 || clean.isBlank()) return list()
        val createdAt = System.currentTimeMillis()
        val draft = ChatCollabDraft(
            id = "collab_${sessionId}_$createdAt",
            sessionId = sessionId,
            type = type.ifBlank { "ticket" },
            title = title.ifBlank { "协同草稿" },
            targetName = targetName,
            content = clean,
            createdAt = createdAt
        )
        // Prepending and then taking 100 drops the oldest entry. With 100 stored, the 101-row list
        // is cut back to 100.
        val rows = (listOf(draft) + list()).take(MAX_ROWS)
        sp()
            .edit()
            .putString(KEY_ROWS, gson.toJson(ChatCollabDraftEnvelope(rows)))
            .apply()
        return rows
    }

    fun summary(): ChatCollabDraftSummary {
        val rows = list()
        return ChatCollabDraftSummary(
            total = rows.size,
            transferCount = rows.count { it.type == "transfer" },
            ticketCount = rows.count { it.type == "ticket" },
            complaintCount = rows.count { it.type == "complaint" },
            latestAt = rows.maxOfOrNull { it.createdAt } ?: 0L
        )
    }

    fun clear(id: String) {
        if (id.isBlank()) return
        // filterNot removes every row with that id. An unknown id rewrites the list unchanged.
        val rows = list().filterNot { it.id == id }
        sp()
            .edit()
            .putString(KEY_ROWS, gson.toJson(ChatCollabDraftEnvelope(rows)))
            .apply()
    }

    fun clearAll() {
        // With the key removed, list() returns an empty list.
        sp().edit().remove(KEY_ROWS).apply()
    }
}
