/*
 * Keeps the newest biometric verification records as one JSON envelope in app-private
 * SharedPreferences. record puts a new row in front of the current list, trims the list and
 * rewrites the whole envelope. list and summary both reread and parse that string on every call.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object BiometricVerifyRecordStore {

    private const val SP = "hb_biometric_verify_records"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<BiometricVerifyRecord> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // Stored JSON that fails to parse is treated as an empty history.
        return runCatching {
            gson.fromJson(raw, BiometricVerifyRecordEnvelope::class.java).rows
        }.getOrDefault(emptyList())
    }

    fun record(
        accountName: String,
        deviceLabel: String,
        scene: String,
        result: String,
        message: String
    ): List<BiometricVerifyRecord> {
        val now = System.currentTimeMillis()
        val row = BiometricVerifyRecord(
            id = "bio_verify_$now",
            accountName = accountName.trim(),
            deviceLabel = deviceLabel.trim(),
            scene = scene.trim().ifBlank { "敏感操作二次验证" },
            result = result.ifBlank { BiometricVerifyResult.FAILED },
            message = message.trim(),
            createdAt = now
        )
        // The new row goes first, so with MAX_ROWS at 20 the oldest row is dropped when a 21st
        // arrives.
        val rows = (listOf(row) + list()).take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(BiometricVerifyRecordEnvelope(rows))).apply()
        return rows
    }

    fun summary(): BiometricVerifySummary {
        val rows = list()
        return BiometricVerifySummary(
            total = rows.size,
            successCount = rows.count { it.result == BiometricVerifyResult.SUCCESS },
            failedCount = rows.count { it.result == BiometricVerifyResult.FAILED },
            latestAt = rows.maxOfOrNull { it.createdAt } ?: 0L
        )
    }

    fun clear() {
        sp().edit().remove(KEY_ROWS).apply()
    }

    private const val MAX_ROWS = 20
}
