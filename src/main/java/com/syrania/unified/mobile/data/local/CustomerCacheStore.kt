/*
 * Applies the same caching scheme to customer rows, but keys them by query alone and keeps a
 * single last-written pointer. load therefore falls back to whichever query was saved most
 * recently, and latest returns that entry outright. Rows are stored as generic maps, so they pass
 * through Gson without a fixed type.
 */
package com.syrania.unified.mobile.data.local

import android.util.Base64
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object CustomerCacheStore {
    private const val SP = "hb_customer_cache"
    private const val KEY_LAST = "lastCustomerCacheKey"
    private val gson = Gson()

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, android.content.Context.MODE_PRIVATE)

    fun save(query: String, items: List<Map<String, Any>>) {
        if (items.isEmpty()) return
        val key = cacheKey(query)
        sp().edit()
            .putString(key, gson.toJson(CustomerCacheEnvelope(System.currentTimeMillis(), items)))
            .putString(KEY_LAST, key)
            .apply()
    }

    /**
     * An exact hit wins; otherwise the last saved list is returned with exactMatch false.
     */
    fun load(query: String): CustomerCacheSnapshot? {
        read(cacheKey(query), exactMatch = true)?.let { return it }
        val lastKey = sp().getString(KEY_LAST, "").orEmpty()
        if (lastKey.isNotBlank() && lastKey != cacheKey(query)) {
            return read(lastKey, exactMatch = false)
        }
        return null
    }

    fun latest(): CustomerCacheSnapshot? {
        val lastKey = sp().getString(KEY_LAST, "").orEmpty()
        return if (lastKey.isBlank()) null else read(lastKey, exactMatch = false)
    }

    /**
     * Default Gson restores map values as generic JSON types, so numbers come back as Double, and
     * parse failures yield null.
     */
    private fun read(key: String, exactMatch: Boolean): CustomerCacheSnapshot? {
        val raw = sp().getString(key, null) ?: return null
        return runCatching {
            val envelope = gson.fromJson(raw, CustomerCacheEnvelope::class.java)
            if (envelope.items.isEmpty()) {
                null
            } else {
                CustomerCacheSnapshot(
                    items = envelope.items,
                    cachedAt = envelope.cachedAt,
                    exactMatch = exactMatch
                )
            }
        }.getOrNull()
    }

    /**
     * Trimming makes " ann" and "ann" share one entry, and a blank query gets its own key.
     */
    private fun cacheKey(query: String): String {
        return "customers_" + Base64.encodeToString(query.trim().toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)
    }
}
