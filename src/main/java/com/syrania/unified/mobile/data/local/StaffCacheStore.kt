package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

/**
 * 业务员列表缓存（SharedPreferences + Gson）。
 */
object StaffCacheStore {
    private const val SP = "hb_staff_cache"
    private const val KEY_LAST = "lastStaff"
    private val gson = Gson()
    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(items: List<Map<String, Any?>>) {
        if (items.isEmpty()) return
        val env = StaffCacheEnvelope(cachedAt = System.currentTimeMillis(), items = items)
        sp().edit().putString(KEY_LAST, gson.toJson(env)).apply()
    }

    fun load(): StaffCacheSnapshot? {
        val raw = sp().getString(KEY_LAST, null) ?: return null
        return try {
            val env = gson.fromJson(raw, StaffCacheEnvelope::class.java)
            if (env.items.isEmpty()) null else StaffCacheSnapshot(env.items, env.cachedAt)
        } catch (e: Throwable) { null }
    }
}
