/*
 * Persists chat messages as one Gson JSON envelope per session in a private SharedPreferences
 * file, keyed by session id, plus a pointer to the most recently saved key. save writes entries,
 * while load, search and summary read them back through read, which drops unparseable or empty
 * ones; clear and clearAll remove them.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.api.ChatMessage

/**
 * Local chat-message cache kept in SharedPreferences, one entry per session.
 */
object ChatMessageCacheStore {

    private const val SP = "hb_chat_message_cache"
    /**
     * Holds the key of the last saved session, not its id; summary reads it to report on that
     * session.
     */
    private const val KEY_LATEST = "latestSessionCacheKey"
    private val gson = Gson()
    /**
     * Reflective type token so Gson can rebuild the envelope from JSON in read.
     */
    private val envelopeType = object : TypeToken<ChatMessageCacheEnvelope>() {}.type

    private val sp: SharedPreferences
        get() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(sessionId: Long, messages: List<ChatMessage>, session: Map<String, Any?>?) {
        // Non-positive ids and empty lists are ignored, leaving any earlier entry for that session
        // in place.
        if (sessionId <= 0L || messages.isEmpty()) return
        val key = keyFor(sessionId)
        val envelope = ChatMessageCacheEnvelope(
            sessionId = sessionId,
            messages = messages,
            session = session,
            cachedAt = System.currentTimeMillis()
        )
        // The entry and the latest pointer are written in one edit; apply updates memory at once
        // and disk asynchronously.
        sp.edit()
            .putString(key, gson.toJson(envelope))
            .putString(KEY_LATEST, key)
            .apply()
    }

    fun load(sessionId: Long): ChatMessageCacheSnapshot? {
        if (sessionId <= 0L) return null
        return read(keyFor(sessionId))
    }

    fun summary(): ChatMessageCacheSummary {
        val all = sp.all
        // Counts raw stored entries by key prefix, so an unreadable entry still adds to
        // sessionCount and bytes.
        val sessionEntries = all.filterKeys { it.startsWith("chat_messages_") }
        val latest = sp.getString(KEY_LATEST, null)?.let { read(it) }
        // Bytes are the UTF-8 size of each stored JSON string, e.g. one é counts as two.
        val estimatedBytes = sessionEntries.values.sumOf { value ->
            (value?.toString()?.toByteArray(Charsets.UTF_8)?.size ?: 0)
        }
        return ChatMessageCacheSummary(
            sessionCount = sessionEntries.size,
            latestMessageCount = latest?.messages?.size ?: 0,
            latestCachedAt = latest?.cachedAt ?: 0L,
            estimatedBytes = estimatedBytes
        )
    }


    /**
     * Scans and parses every cached session on each call, so cost grows with the whole cache.
     */
    fun search(query: String, limit: Int = 20): List<ChatMessageSearchHit> {
        val needle = query.trim()
        if (needle.isBlank()) return emptyList()
        return sp.all.keys
            .filter { it.startsWith("chat_messages_") }
            .mapNotNull { key -> read(key) }
            .flatMap { snapshot ->
                snapshot.messages.mapNotNull { message ->
                    // Blank content falls back to the structured message body
                    val text = message.content.orEmpty().ifBlank { message.msgContentStruct.orEmpty() }.trim()
                    if (text.isBlank()) return@mapNotNull null
                    // Roles and type are joined in, so a query matching only a role still finds
                    // the message.
                    val searchable = listOf(text, message.fromRole.orEmpty(), message.toRole.orEmpty(), message.msgType.orEmpty()).joinToString(" ")
                    if (!searchable.contains(needle, ignoreCase = true)) return@mapNotNull null
                    ChatMessageSearchHit(
                        sessionId = message.sessionId ?: snapshot.sessionId,
                        messageId = message.id,
                        content = text.take(180),
                        fromRole = message.fromRole.orEmpty(),
                        createTime = message.createTime.orEmpty(),
                        cachedAt = snapshot.cachedAt
                    )
                }
            }
            .sortedWith(compareByDescending<ChatMessageSearchHit> { it.cachedAt }.thenByDescending { it.createTime })
            .take(limit.coerceAtLeast(1))
    }

    fun clear(sessionId: Long) {
        if (sessionId <= 0L) return
        val key = keyFor(sessionId)
        // The pointer is dropped only when it names this session, so clearing another session
        // keeps summary's latest.
        sp.edit().remove(key).also { editor ->
            if (sp.getString(KEY_LATEST, null) == key) editor.remove(KEY_LATEST)
        }.apply()
    }

    /**
     * Clears every local chat-message cache entry.
     */
    fun clearAll() {
        sp.edit().clear().apply()
    }

    /**
     * Returns null for a missing key, for malformed JSON caught by runCatching, or for an entry
     * failing the check below.
     */
    private fun read(key: String): ChatMessageCacheSnapshot? {
        val raw = sp.getString(key, null) ?: return null
        return runCatching {
            val envelope: ChatMessageCacheEnvelope = gson.fromJson(raw, envelopeType)
            if (envelope.sessionId <= 0L || envelope.messages.isEmpty()) {
                null
            } else {
                ChatMessageCacheSnapshot(
                    sessionId = envelope.sessionId,
                    messages = envelope.messages,
                    session = envelope.session,
                    cachedAt = envelope.cachedAt
                )
            }
        }.getOrNull()
    }

    /**
     * summary and search filter on this same prefix, so changing it means changing them too.
     */
    private fun keyFor(sessionId: Long): String = "chat_messages_$sessionId"
}
