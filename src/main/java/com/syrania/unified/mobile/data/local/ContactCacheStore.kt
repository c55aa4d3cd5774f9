/*
 * Caches contact lists in private SharedPreferences as JSON envelopes stamped with the save time,
 * keyed by the trimmed type and query. save also records, per type, the key it last wrote. load
 * uses that pointer to fall back to the type's newest list when the exact query has nothing, and
 * flags the result as inexact. latestAny picks the newest list across three types.
 */
package com.syrania.unified.mobile.data.local

import android.util.Base64
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.api.Contact

object ContactCacheStore {
    private const val SP = "hb_contact_cache"
    private const val KEY_LAST_PREFIX = "lastContactCacheKey_"
    private val gson = Gson()

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, android.content.Context.MODE_PRIVATE)

    fun save(type: String, query: String, items: List<Contact>) {
        if (items.isEmpty()) return
        val key = cacheKey(type, query)
        // A blank type shares the "all" pointer, and latestAny never reads that pointer.
        val typeKey = type.trim().ifBlank { "all" }
        sp().edit()
            .putString(key, gson.toJson(ContactCacheEnvelope(System.currentTimeMillis(), items)))
            .putString(KEY_LAST_PREFIX + typeKey, key)
            .apply()
    }

    fun load(type: String, query: String): ContactCacheSnapshot? {
        read(cacheKey(type, query), exactMatch = true)?.let { return it }
        val typeKey = type.trim().ifBlank { "all" }
        val lastKey = sp().getString(KEY_LAST_PREFIX + typeKey, "").orEmpty()
        // Skipping the exact key avoids rereading the entry that just missed.
        if (lastKey.isNotBlank() && lastKey != cacheKey(type, query)) {
            return read(lastKey, exactMatch = false)
        }
        return null
    }

    fun latestAny(): ContactCacheSnapshot? {
        return listOf("customer", "partner", "staff")
            .mapNotNull { sp().getString(KEY_LAST_PREFIX + it, null) }
            .distinct()
            .mapNotNull { read(it, exactMatch = false) }
            .maxByOrNull { it.cachedAt }
    }

    /**
     * Returns null for a missing key, for JSON that Gson cannot parse, or for an empty list.
     */
    private fun read(key: String, exactMatch: Boolean): ContactCacheSnapshot? {
        val raw = sp().getString(key, null) ?: return null
        return runCatching {
            val envelope = gson.fromJson(raw, ContactCacheEnvelope::class.java)
            if (envelope.items.isEmpty()) null
            else ContactCacheSnapshot(envelope.items, envelope.cachedAt, exactMatch)
        }.getOrNull()
    }

    private fun cacheKey(type: String, query: String): String {
        // Example: type " staff " and query " ann " give the payload "staff|ann", and URL-safe
        // Base64 keeps the query's characters out of the raw key.
        val payload = listOf(type.trim().ifBlank { "all" }, query.trim()).joinToString("|")
        return "contacts_" + Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
    }
}
