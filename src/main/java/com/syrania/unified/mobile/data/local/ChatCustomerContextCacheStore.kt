/*
 * Caches a customer context per session as Gson JSON in a private SharedPreferences file, under
 * "chat_customer_context_<id>". A separate key remembers which entry was saved most recently. load
 * and summary both go through read, which parses an entry and rejects broken or incomplete ones.
 * Writes are applied asynchronously.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.api.CustomerContext

object ChatCustomerContextCacheStore {
    private const val SP = "hb_chat_customer_context_cache"
    private const val KEY_LATEST = "latestCustomerContextKey"
    private val gson = Gson()
    /**
     * A captured TypeToken type lets gson.fromJson build the envelope class directly.
     */
    private val envelopeType = object : TypeToken<ChatCustomerContextEnvelope>() {}.type

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    /**
     * Session ids of zero or below are ignored. The entry and the latest-key pointer change in one
     * edit, so the pointer always names the last saved session.
     */
    fun save(sessionId: Long, customer: CustomerContext) {
        if (sessionId <= 0) return
        val key = keyFor(sessionId)
        val json = gson.toJson(
            ChatCustomerContextEnvelope(
                sessionId = sessionId,
                customer = customer,
                cachedAt = System.currentTimeMillis()
            )
        )
        sp().edit()
            .putString(key, json)
            .putString(KEY_LATEST, key)
            .apply()
    }

    fun load(sessionId: Long): ChatCustomerContextSnapshot? {
        if (sessionId <= 0) return null
        return read(keyFor(sessionId))
    }

    /**
     * sessionCount counts every prefixed key, including entries that read would reject. KEY_LATEST
     * lacks the prefix, so it is never counted. latestCachedAt is 0 if the pointer is gone or its
     * entry cannot be parsed.
     */
    fun summary(): ChatCustomerContextSummary {
        val all = sp().all.filterKeys { it.startsWith("chat_customer_context_") }
        val latest = sp().getString(KEY_LATEST, null)?.let(::read)
        return ChatCustomerContextSummary(
            sessionCount = all.size,
            latestCachedAt = latest?.cachedAt ?: 0L,
            estimatedBytes = all.values.sumOf { it?.toString()?.toByteArray(Charsets.UTF_8)?.size ?: 0 }
        )
    }

    /**
     * The latest pointer is dropped only when it names this session. After that, summary reports 0
     * rather than falling back to another entry.
     */
    fun clear(sessionId: Long) {
        if (sessionId <= 0) return
        val key = keyFor(sessionId)
        val editor = sp().edit().remove(key)
        if (sp().getString(KEY_LATEST, null) == key) {
            editor.remove(KEY_LATEST)
        }
        editor.apply()
    }

    fun clearAll() {
        sp().edit().clear().apply()
    }

    private fun keyFor(sessionId: Long) = "chat_customer_context_$sessionId"

    /**
     * Returns null for a missing key, malformed JSON, a null customer or a non-positive stored
     * session id. The early returns leave read itself, because runCatching is inline.
     */
    private fun read(key: String): ChatCustomerContextSnapshot? {
        val raw = sp().getString(key, null) ?: return null
        return runCatching {
            val envelope = gson.fromJson<ChatCustomerContextEnvelope>(raw, envelopeType)
            val customer = envelope.customer ?: return null
            // This checks the id stored inside the JSON, not the id used to build the key.
            if (envelope.sessionId <= 0) return null
            ChatCustomerContextSnapshot(
                sessionId = envelope.sessionId,
                customer = customer,
                cachedAt = envelope.cachedAt
            )
        }.getOrNull()
    }
}
