/*
 * Keeps one copy of the latest non-empty order list as a timestamped JSON envelope in shared
 * preferences. save overwrites that copy and load reads it back as a snapshot.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

/**
 * Remembers the last non-empty order list.
 */
object OrderCacheStore {
    private const val SP = "hb_order_cache"
    private const val KEY_LAST = "lastOrders"
    private val gson = Gson()

    private val sp: SharedPreferences
        get() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(items: List<Map<String, Any?>>) {
        // Empty lists are ignored, so the previous cache survives.
        if (items.isEmpty()) return
        sp.edit().putString(
            KEY_LAST,
            gson.toJson(
                OrderCacheEnvelope(
                    cachedAt = System.currentTimeMillis(),
                    items = items
                )
            )
        ).apply()
    }

    fun load(): OrderCacheSnapshot? {
        val raw = sp.getString(KEY_LAST, null) ?: return null
        // Unreadable JSON and an empty item list both return null. Gson reads untyped numbers back
        // as Double, so 42 returns as 42.0.
        return runCatching {
            val envelope = gson.fromJson(raw, OrderCacheEnvelope::class.java)
            OrderCacheSnapshot(
                items = envelope?.items.orEmpty(),
                cachedAt = envelope?.cachedAt ?: 0L
            ).takeIf { it.items.isNotEmpty() }
        }.getOrNull()
    }
}
