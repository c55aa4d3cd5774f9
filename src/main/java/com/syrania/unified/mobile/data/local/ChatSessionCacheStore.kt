/*
 * Keeps one JSON snapshot of a chat session list for each trimmed scope, category and query
 * combination in private SharedPreferences, along with a pointer to the key saved most recently.
 * save writes the snapshot and the pointer together. load tries the exact key first and then falls
 * back to the pointed-to snapshot, flagged with exactMatch false, while latest reads only the
 * pointer. read decodes any stored entry and turns empty or unparsable data into null. summary
 * counts snapshots by their key prefix.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.api.ChatSessionRow
import java.lang.reflect.Type

object ChatSessionCacheStore {
    private const val SP = "hb_chat_session_cache"
    private const val KEY_LAST = "lastChatSessionCacheKey"
    private val gson = Gson()
    private val envelopeType: Type = object : TypeToken<ChatSessionCacheEnvelope>() {}.type

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(
        scope: String,
        category: String,
        query: String,
        items: List<ChatSessionRow>,
        total: Int,
        todoCount: Int,
        todayNew: Long,
        todayServed: Long,
        unreadCount: Long,
        waitTimeout: Long,
        replied: Long,
        phoneAgentOnline: Boolean,
        byCategory: Map<String, Long>,
        byStatus: Map<String, Long>
    ) {
        // An empty list is never stored, so an earlier non-empty snapshot for this key and the
        // last-key pointer both stay as they were.
        if (items.isEmpty()) return
        val key = cacheKey(scope, category, query)
        val envelope = ChatSessionCacheEnvelope(
            cachedAt = System.currentTimeMillis(),
            items = items,
            total = total,
            todoCount = todoCount,
            todayNew = todayNew,
            todayServed = todayServed,
            unreadCount = unreadCount,
            waitTimeout = waitTimeout,
            replied = replied,
            phoneAgentOnline = phoneAgentOnline,
            byCategory = byCategory,
            byStatus = byStatus
        )
        // Both values go through one editor, so the snapshot and the pointer are applied together;
        // apply writes them asynchronously.
        sp().edit()
            .putString(key, gson.toJson(envelope))
            .putString(KEY_LAST, key)
            .apply()
    }

    fun load(scope: String, category: String, query: String): ChatSessionCacheSnapshot? {
        val key = cacheKey(scope, category, query)
        read(key, exactMatch = true)?.let { return it }
        val lastKey = sp().getString(KEY_LAST, null).orEmpty()
        // When the pointer equals this key, the exact read has already failed, so a fallback read
        // would fail too and is skipped.
        if (lastKey.isBlank() || lastKey == key) return null
        return read(lastKey, exactMatch = false)
    }

    fun latest(): ChatSessionCacheSnapshot? {
        val lastKey = sp().getString(KEY_LAST, null).orEmpty()
        if (lastKey.isBlank()) return null
        return read(lastKey, exactMatch = false)
    }

    fun summary(): ChatSessionCacheSummary {
        // Matches the prefix built by cacheKey, which leaves KEY_LAST out of the count;
        // estimatedBytes sums the UTF-8 length of the stored strings, not the file size.
        val snapshots = sp().all.filterKeys { it.startsWith("chat_sessions_") }
        val latest = latest()
        return ChatSessionCacheSummary(
            snapshotCount = snapshots.size,
            latestItems = latest?.items?.size ?: 0,
            latestCachedAt = latest?.cachedAt ?: 0L,
            estimatedBytes = snapshots.values.sumOf { (it?.toString()?.toByteArray(Charsets.UTF_8)?.size ?: 0) }
        )
    }

    fun clearAll() {
        sp().edit().clear().apply()
    }

    private fun read(key: String, exactMatch: Boolean): ChatSessionCacheSnapshot? {
        val raw = sp().getString(key, null) ?: return null
        // Any Gson failure becomes null instead of throwing, so callers treat corrupt data like a
        // missing entry.
        return runCatching {
            val envelope = gson.fromJson<ChatSessionCacheEnvelope>(raw, envelopeType)
            if (envelope.items.isEmpty()) return@runCatching null
            ChatSessionCacheSnapshot(
                items = envelope.items,
                cachedAt = envelope.cachedAt,
                exactMatch = exactMatch,
                total = envelope.total.takeIf { it > 0 } ?: envelope.items.size,
                todoCount = envelope.todoCount,
                todayNew = envelope.todayNew,
                todayServed = envelope.todayServed,
                unreadCount = envelope.unreadCount,
                waitTimeout = envelope.waitTimeout,
                replied = envelope.replied,
                phoneAgentOnline = envelope.phoneAgentOnline,
                byCategory = envelope.byCategory,
                byStatus = envelope.byStatus
            )
        }.getOrNull()
    }

    private fun cacheKey(scope: String, category: String, query: String): String {
        // Trimming maps " all " and "all" to the same key; for example, scope "all" with an empty
        // category and query gives "all||" before encoding.
        val raw = "${scope.trim()}|${category.trim()}|${query.trim()}"
        // URL_SAFE with NO_WRAP yields a single-line key without '+', '/' or line breaks.
        val encoded = Base64.encodeToString(raw.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)
        return "chat_sessions_$encoded"
    }
}
