/*
 * Tracks up to 20 devices as a JSON list under one SharedPreferences key, with the most recently
 * recorded device first. record replaces or adds a device, keeps its original firstSeenAt,
 * refreshes lastSeenAt, and then trims the list. summary re-reads the list and reports the count
 * and the newest lastSeenAt.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object DeviceRecordStore {
    private const val SP = "hb_device_records"
    private const val KEY_ROWS = "rows"
    /**
     * On each record call, rows beyond this count are dropped from the end of the list, which
     * holds the least recently recorded devices.
     */
    private const val MAX_ROWS = 20
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<DeviceRecord> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        return runCatching { gson.fromJson(raw, DeviceRecordEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    fun record(
        deviceKey: String,
        deviceName: String,
        androidVersion: String,
        appVersion: String,
        accountName: String,
        accountRole: String
    ): List<DeviceRecord> {
        // A blank key falls back to the trimmed device name; if both are blank, nothing is stored.
        val safeKey = deviceKey.trim().ifBlank { deviceName.trim() }
        if (safeKey.isBlank()) return list()
        val now = System.currentTimeMillis()
        val existing = list().firstOrNull { it.deviceKey == safeKey }
        val row = DeviceRecord(
            deviceKey = safeKey,
            deviceName = deviceName.trim(),
            androidVersion = androidVersion.trim(),
            appVersion = appVersion.trim(),
            accountName = accountName.trim(),
            accountRole = accountRole.trim(),
            firstSeenAt = existing?.firstSeenAt ?: now,
            lastSeenAt = now
        )
        // New row first, then take 20: with 20 stored and a new key, the old last row is dropped.
        val nextRows = (listOf(row) + list().filter { it.deviceKey != safeKey })
            .take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(DeviceRecordEnvelope(nextRows))).apply()
        return nextRows
    }

    fun summary(): DeviceRecordSummary {
        val rows = list()
        return DeviceRecordSummary(
            total = rows.size,
            latestAt = rows.maxOfOrNull { it.lastSeenAt } ?: 0L
        )
    }

    fun clear() {
        sp().edit().remove(KEY_ROWS).apply()
    }
}
