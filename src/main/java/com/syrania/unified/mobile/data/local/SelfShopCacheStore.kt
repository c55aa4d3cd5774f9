/*
 * Caches the last non-empty shop list as one timestamped JSON envelope in private
 * SharedPreferences. save stamps the current time, and load turns the envelope back into a
 * snapshot, or null when nothing usable is stored.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

/** 缓存最近一次获取的店铺列表。 */
object SelfShopCacheStore {
    private const val SP = "hb_self_shop_cache"
    private const val KEY_LAST = "lastSelfShops"
    private val gson = Gson()

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(items: List<Map<String, Any?>>) {
        // An empty result never overwrites the previous cache, so load keeps returning the last
        // non-empty list.
        if (items.isEmpty()) return
        val envelope = SelfShopCacheEnvelope(
            cachedAt = System.currentTimeMillis(),
            items = items
        )
        sp().edit().putString(KEY_LAST, gson.toJson(envelope)).apply()
    }

    fun load(): SelfShopCacheSnapshot? {
        val json = sp().getString(KEY_LAST, null) ?: return null
        // Parse failures, including a null envelope, are caught and become null alongside a
        // missing key.
        return runCatching { gson.fromJson(json, SelfShopCacheEnvelope::class.java) }
            .mapCatching { envelope ->
                if (envelope.items.isEmpty()) {
                    null
                } else {
                    SelfShopCacheSnapshot(
                        items = envelope.items,
                        cachedAt = envelope.cachedAt
                    )
                }
            }
            .getOrNull()
    }
}
