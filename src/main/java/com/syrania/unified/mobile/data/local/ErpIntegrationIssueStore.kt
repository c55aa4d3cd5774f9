/*
 * Persists ERP integration issues as one JSON envelope in private SharedPreferences, newest first
 * and capped at 200 rows. Each write reads the full list, changes it, rewrites the whole string
 * and returns the new list to the caller. Blank or unparseable data reads as an empty list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object ErpIntegrationIssueStore {
    private const val SP = "hb_erp_integration_issues"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<ErpIntegrationIssue> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching { gson.fromJson(raw, ErpIntegrationIssueEnvelope::class.java).rows }.getOrDefault(emptyList())
    }

    fun save(row: ErpIntegrationIssue): List<ErpIntegrationIssue> {
        // One timestamp serves both the generated id and the times, e.g. type "config" saved at
        // 1000 gets id config_1000 with createdAt and updatedAt 1000.
        val now = System.currentTimeMillis()
        // Rows without an id get one derived from their type and the current time.
        val id = row.id.ifBlank { "${row.type.ifBlank { "erp" }}_$now" }
        // A positive createdAt is kept, so re-saving an issue preserves its creation time while
        // updatedAt moves to now. The row goes to the front after any row with the same id is
        // dropped.
        val next = (listOf(row.copy(id = id, createdAt = row.createdAt.takeIf { it > 0 } ?: now, updatedAt = now)) + list().filterNot { it.id == id })
            .take(200)
        sp().edit().putString(KEY_ROWS, gson.toJson(ErpIntegrationIssueEnvelope(next))).apply()
        return next
    }

    fun delete(id: String): List<ErpIntegrationIssue> {
        val next = list().filterNot { it.id == id }
        sp().edit().putString(KEY_ROWS, gson.toJson(ErpIntegrationIssueEnvelope(next))).apply()
        return next
    }

    fun clear(): List<ErpIntegrationIssue> {
        // Removing the key makes list() return empty through its blank check.
        sp().edit().remove(KEY_ROWS).apply()
        return emptyList()
    }

    fun summary(): ErpIntegrationIssueSummary {
        val rows = list()
        return ErpIntegrationIssueSummary(
            total = rows.size,
            openCount = rows.count { it.status != "done" },
            configCount = rows.count { it.type == "config" },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }
}
