/*
 * Caches summary maps per key in private SharedPreferences as Gson JSON, together with their write
 * time. load returns the data with that timestamp. Three public constants name the keys for the
 * cached summaries.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object SummaryCacheStore {
    private const val SP = "hb_summary_cache"
    const val KEY_HOME_DASHBOARD = "home_dashboard"
    const val KEY_FINANCE_SUMMARY = "finance_summary"
    const val KEY_STATS_OVERVIEW = "stats_overview"
    private val gson = Gson()

    private fun sp() =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun save(key: String, data: Map<String, Any>) {
        // Empty maps are not written, so an earlier non-empty entry for the same key is kept.
        if (data.isEmpty()) return
        val envelope = SummaryCacheEnvelope(cachedAt = System.currentTimeMillis(), data = data)
        sp().edit().putString(key, gson.toJson(envelope)).apply()
    }

    fun load(key: String): SummaryCacheSnapshot? {
        val raw = sp().getString(key, null) ?: return null
        return runCatching {
            val envelope = gson.fromJson(raw, SummaryCacheEnvelope::class.java)
            // A parse failure and empty stored data both give null, the same result as a missing
            // key.
            if (envelope.data.isEmpty()) null else SummaryCacheSnapshot(envelope.data, envelope.cachedAt)
        }.getOrNull()
    }
}
