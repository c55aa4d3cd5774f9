package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication
import java.security.MessageDigest

object ScanLoginHandoffStore {
    private const val SP = "hb_scan_login_handoffs"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 20
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<ScanLoginHandoff> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching {
            gson.fromJson(raw, ScanLoginHandoffEnvelope::class.java).rows
        }.getOrDefault(emptyList())
    }

    fun record(
        raw: String,
        note: String = "疑似扫码登录凭证，等待云端确认服务核验",
    ): List<ScanLoginHandoff> {
        val value = raw.trim()
        if (value.isBlank()) return list()
        val now = System.currentTimeMillis()
        val fingerprint = fingerprint(value)
        val row = ScanLoginHandoff(
            id = "scan_login_$now",
            codePreview = preview(value),
            codeFingerprint = fingerprint,
            note = note.trim(),
            createdAt = now,
        )
        // Newest first; an earlier entry for the same code is replaced.
        val merged = listOf(row) + list().filterNot { it.codeFingerprint == fingerprint }
        val rows = merged.take(MAX_ROWS)
        sp().edit()
            .putString(KEY_ROWS, gson.toJson(ScanLoginHandoffEnvelope(rows)))
            .apply()
        return rows
    }

    fun summary(): ScanLoginHandoffSummary {
        val rows = list()
        return ScanLoginHandoffSummary(
            total = rows.size,
            latestAt = rows.maxOfOrNull { it.createdAt } ?: 0L,
        )
    }

    fun clear() {
        sp().edit().remove(KEY_ROWS).apply()
    }

    private fun preview(raw: String): String =
        if (raw.length <= 12) raw.take(3) + "***" else raw.take(6) + "..." + raw.takeLast(4)

    private fun fingerprint(raw: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(raw.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
            .take(16)
}
