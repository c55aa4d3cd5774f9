/*
 * Keeps up to 30 recent scans as one Gson-encoded JSON string in shared preferences. record puts
 * the new entry first, drops older rows with the same trimmed text and truncates the list. list
 * decodes that string, and summary derives its counts from list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context

import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object ScanHistoryStore {
    private const val SP = "hb_scan_history"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 30
    private val gson = Gson()

    private fun sp() = HBApplication.appContext
        .getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<ScanHistoryEntry> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // Unparseable JSON yields an empty list rather than an exception.
        return runCatching { gson.fromJson(raw, ScanHistoryEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    fun record(raw: String, kind: String, title: String): List<ScanHistoryEntry> {
        val text = raw.trim()
        // Blank input is not recorded, and the current history is returned unchanged.
        if (text.isBlank()) return list()
        val row = ScanHistoryEntry(
            raw = text,
            kind = kind.ifBlank { ScanHistoryKinds.TEXT },
            title = title.ifBlank { "\u626b\u7801\u7ed3\u679c" },
            createdAt = System.currentTimeMillis()
        )
        // A rescanned value moves to the front. If it was third of 30 rows, the list stays at 30.
        // A new value added to 30 rows pushes the oldest one out.
        val next = (listOf(row) + list().filterNot { it.raw == text }).take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(ScanHistoryEnvelope(next))).apply()
        return next
    }

    fun summary(): ScanHistorySummary {
        val rows = list()
        return ScanHistorySummary(
            total = rows.size,
            latestAt = rows.maxOfOrNull { it.createdAt } ?: 0L,
            loginLikeCount = rows.count { it.kind == ScanHistoryKinds.LOGIN_QR },
            linkCount = rows.count { it.kind == ScanHistoryKinds.SYRANIA_LINK || it.kind == ScanHistoryKinds.LINK },
            barcodeCount = rows.count { it.kind == ScanHistoryKinds.BARCODE }
        )
    }

    fun clear() {
        // Only the rows key is removed.
        sp().edit().remove(KEY_ROWS).apply()
    }
}
