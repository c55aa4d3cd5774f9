/*
 * Keeps a rolling history of app update checks in private SharedPreferences, stored as one
 * Gson-serialized envelope under a single key. recordSuccess and recordFailure build a row stamped
 * with the current time, trimming and length-capping its text fields, and save prepends that row
 * to the stored list. Success rows take their values from a loosely typed response map through
 * text, int and bool, which try several alternative keys in order. Every read reparses the whole
 * envelope through list, and latest, summary and lineOf derive their views from that.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object UpdateCheckRecordStore {

    private const val SP = "hb_update_check_records"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 30

    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<UpdateCheckRecord> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // A malformed stored value yields an empty list instead of throwing, so the next save
        // starts a fresh history holding only the new row.
        return runCatching { gson.fromJson(raw, UpdateCheckRecordEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    /**
     * Null when no rows are stored; the row is chosen by timestamp, not by list position.
     */
    fun latest(): UpdateCheckRecord? = list().maxByOrNull { it.checkedAt }

    fun recordSuccess(
        source: String,
        currentVersionName: String,
        currentVersionCode: Int,
        data: Map<String, Any?>
    ): UpdateCheckRecord {
        val now = System.currentTimeMillis()
        val row = UpdateCheckRecord(
            id = "update_$now",
            source = source.trim().ifBlank { "更新检查" }.take(24),
            currentVersionName = currentVersionName.trim().take(32),
            currentVersionCode = currentVersionCode,
            status = "success",
            hasUpdate = bool(data, "hasUpdate", "needUpdate"),
            latestVersionName = text(data, "version", "versionName", "latestVersion").take(32),
            latestVersionCode = int(data, "versionCode", "latestCode", "code"),
            forceUpdate = bool(data, "forceUpdate", "force", "isForce"),
            downloadUrl = text(data, "downloadUrl", "apkUrl", "url").take(300),
            releaseNote = text(data, "description", "releaseNote", "remark").take(300),
            checkedAt = now
        )
        save(row)
        return row
    }

    fun recordFailure(
        source: String,
        currentVersionName: String,
        currentVersionCode: Int,
        errorMessage: String
    ): UpdateCheckRecord {
        val now = System.currentTimeMillis()
        val row = UpdateCheckRecord(
            id = "update_$now",
            source = source.trim().ifBlank { "更新检查" }.take(24),
            currentVersionName = currentVersionName.trim().take(32),
            currentVersionCode = currentVersionCode,
            status = "failed",
            errorMessage = errorMessage.trim().ifBlank { "网络异常" }.take(160),
            checkedAt = now
        )
        save(row)
        return row
    }

    fun clear(): List<UpdateCheckRecord> {
        sp().edit().remove(KEY_ROWS).apply()
        return emptyList()
    }

    fun summary(): UpdateCheckSummary {
        val rows = list()
        val latest = rows.maxByOrNull { it.checkedAt }
        return UpdateCheckSummary(
            total = rows.size,
            latestAt = latest?.checkedAt ?: 0L,
            latestLine = latest?.let(::lineOf) ?: "无",
            pendingUpdateCount = rows.count { it.status == "success" && it.hasUpdate },
            forceUpdateCount = rows.count { it.status == "success" && it.forceUpdate },
            failureCount = rows.count { it.status == "failed" }
        )
    }

    fun lineOf(row: UpdateCheckRecord): String {
        if (row.status == "failed") {
            return "${row.source}失败: ${row.errorMessage.ifBlank { "网络异常" }}"
        }
        // With a blank name and latestVersionCode 57 this yields "code 57"; a code of 0 or below
        // falls through to the no-new-version text.
        val latest = row.latestVersionName.ifBlank {
            if (row.latestVersionCode > 0) "code ${row.latestVersionCode}" else "无新版本"
        }
        // forceUpdate is checked first, so a forced row gets the forced label even when hasUpdate
        // is false.
        val result = when {
            row.forceUpdate -> "强更"
            row.hasUpdate -> "建议更新"
            else -> "已是最新"
        }
        return "${row.source} · $latest · $result"
    }

    // Newest record first, keeping at most MAX_ROWS entries.
    private fun save(row: UpdateCheckRecord) {
        // With 30 stored rows, the new row makes 31 and take drops the oldest one.
        val next = (listOf(row) + list()).take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(UpdateCheckRecordEnvelope(next))).apply()
    }

    private fun text(data: Map<String, Any?>, vararg keys: String): String {
        for (k in keys) {
            val v = data[k]?.toString()?.trim().orEmpty()
            // The literal text "null" is rejected along with empty values, and the next key is
            // then tried.
            if (v.isNotEmpty() && v != "null") return v
        }
        return ""
    }

    private fun int(data: Map<String, Any?>, vararg keys: String): Int {
        for (k in keys) {
            val raw = data[k]
            when (raw) {
                is Number -> return raw.toInt()
                is String -> raw.trim().toIntOrNull()?.let { return it }
            }
        }
        return 0
    }

    private fun bool(data: Map<String, Any?>, vararg keys: String): Boolean {
        for (k in keys) {
            when (val raw = data[k]) {
                is Boolean -> if (raw) return true
                is Number -> if (raw.toInt() != 0) return true
                is String -> {
                    val x = raw.trim()
                    if (x.equals("true", true) || x == "1" || x == "是") return true
                }
                else -> if (raw.toString().equals("true", true)) return true
            }
        }
        return false
    }
}
