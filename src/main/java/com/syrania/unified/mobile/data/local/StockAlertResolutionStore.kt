package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

private data class StockAlertResolutionEnvelope(
    val rows: List<StockAlertResolution> = emptyList()
)

object StockAlertResolutionStore {
    private const val SP = "hb_stock_alert_resolutions"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<StockAlertResolution> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching { gson.fromJson(raw, StockAlertResolutionEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    fun map(): Map<String, StockAlertResolution> = list().associateBy { it.key }

    fun save(row: StockAlertResolution) {
        val next = (listOf(row) + list().filterNot { it.key == row.key }).take(500)
        sp().edit().putString(KEY_ROWS, gson.toJson(StockAlertResolutionEnvelope(next))).apply()
    }

    fun remove(key: String) {
        val next = list().filterNot { it.key == key }
        sp().edit().putString(KEY_ROWS, gson.toJson(StockAlertResolutionEnvelope(next))).apply()
    }

    fun summary(): StockAlertResolutionSummary {
        val rows = list()
        return StockAlertResolutionSummary(
            total = rows.size,
            lowCount = rows.count { it.key.startsWith("low:") },
            outCount = rows.count { it.key.startsWith("slow:") },
            photoCount = rows.count { it.photoPath.isNotBlank() },
            latestAt = rows.maxOfOrNull { it.resolvedAt } ?: 0L
        )
    }
}
