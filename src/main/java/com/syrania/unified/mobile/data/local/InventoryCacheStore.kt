/*
 * Caches the last non-empty inventory result for each warehouse, query and status filter in
 * private SharedPreferences, one Gson JSON entry per derived key. save also records the newest
 * key. load uses that key as a fallback when the requested filter has no usable entry, and reports
 * this to the caller through exactMatch.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication
import com.syrania.unified.mobile.data.model.InventoryItem

object InventoryCacheStore {
    private const val SP = "hb_inventory_cache"
    private const val KEY_LAST = "lastInventoryCacheKey"
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(warehouseId: Long?, query: String, status: String, items: List<InventoryItem>) {
        // An empty result returns early, so it never replaces a cached list or moves the fallback
        // pointer.
        if (items.isEmpty()) return
        val key = cacheKey(warehouseId, query, status)
        val payload = gson.toJson(
            InventoryCacheEnvelope(
                cachedAt = System.currentTimeMillis(),
                items = items
            )
        )
        sp().edit()
            .putString(key, payload)
            .putString(KEY_LAST, key)
            .apply()
    }

    fun load(warehouseId: Long?, query: String, status: String): InventoryCacheSnapshot? {
        val key = cacheKey(warehouseId, query, status)
        read(key, exactMatch = true)?.let { return it }

        // Fall back to the most recently saved cache entry when no exact match exists
        val last = sp().getString(KEY_LAST, null).orEmpty()
        // When last equals key, the exact read has just failed, so reading it again is skipped.
        if (last.isNotBlank() && last != key) {
            return read(last, exactMatch = false)
        }
        return null
    }

    private fun read(key: String, exactMatch: Boolean): InventoryCacheSnapshot? {
        val raw = sp().getString(key, null) ?: return null
        return runCatching {
            val envelope = gson.fromJson(raw, InventoryCacheEnvelope::class.java)
            // Empty item lists and JSON that fails to parse both count as no entry.
            if (envelope.items.isEmpty()) null
            else InventoryCacheSnapshot(
                items = envelope.items,
                cachedAt = envelope.cachedAt,
                exactMatch = exactMatch
            )
        }.getOrNull()
    }

    private fun cacheKey(warehouseId: Long?, query: String, status: String): String {
        // Example: warehouseId null, query " bolt " and status "" give "all|bolt|all", which is
        // Base64 encoded URL-safe without line breaks and prefixed with inventory_.
        val raw = listOf(
            warehouseId?.toString() ?: "all",
            query.trim(),
            status.ifBlank { "all" }
        ).joinToString("|")
        return "inventory_${Base64.encodeToString(raw.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)}"
    }
}
