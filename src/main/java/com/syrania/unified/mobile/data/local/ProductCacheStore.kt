/*
 * Keeps the latest non-empty product list in private SharedPreferences as a single Gson JSON
 * string under one key. save wraps the list with the current time in an envelope, and load parses
 * it back into a snapshot, or returns null when nothing usable is stored.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object ProductCacheStore {

    private const val SP = "hb_product_cache"
    private const val KEY_LAST = "lastProducts"
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(items: List<Map<String, Any>>) {
        // Empty lists are ignored, so the previously cached list stays in place.
        if (items.isEmpty()) return
        val json = gson.toJson(ProductCacheEnvelope(
            cachedAt = System.currentTimeMillis(),
            items = items,
        ))
        sp().edit().putString(KEY_LAST, json).apply()
    }

    fun load(): ProductCacheSnapshot? {
        val json = sp().getString(KEY_LAST, null) ?: return null
        // Malformed JSON yields null instead of throwing.
        return runCatching {
            val envelope = gson.fromJson(json, ProductCacheEnvelope::class.java)
            // A stored envelope with no items is treated the same as no cache.
            if (envelope.items.isEmpty()) {
                null
            } else {
                ProductCacheSnapshot(
                    items = envelope.items,
                    cachedAt = envelope.cachedAt,
                )
            }
        }.getOrNull()
    }
}
