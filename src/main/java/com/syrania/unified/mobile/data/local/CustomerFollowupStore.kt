/*
 * Stores per-customer follow-up entries as one JSON envelope under a single SharedPreferences key.
 * Every call reads or rewrites the whole list. save inserts, replaces or removes an entry by
 * trimmed key and puts the newest entry first. list, map and summary re-read storage each time, so
 * they reflect a save as soon as it returns.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object CustomerFollowupStore {
    private const val SP = "hb_customer_followup"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<CustomerFollowupEntry> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // If the stored JSON cannot be parsed, this returns an empty list instead of throwing.
        return runCatching { gson.fromJson(raw, CustomerFollowupEnvelope::class.java).rows }
            .getOrDefault(emptyList())
    }

    /**
     * If keys repeat, the entry that comes later in list order wins.
     */
    fun map(): Map<String, CustomerFollowupEntry> = list().associateBy { it.key }

    fun save(
        key: String,
        kind: String,
        title: String,
        status: String,
        note: String
    ): List<CustomerFollowupEntry> {
        val safeKey = key.trim()
        // A blank key writes nothing and just returns the stored rows.
        if (safeKey.isBlank()) return list()
        val safeStatus = status.ifBlank { "none" }
        // No status and no note means the entry is dropped instead of stored
        val nextRows = if (safeStatus == "none" && note.isBlank()) {
            list().filter { it.key != safeKey }
        } else {
            // The new entry goes in front, and any older entry with the same key is filtered out,
            // so keys stay unique; for example, saving A over [B, A] gives [A, B].
            listOf(
                CustomerFollowupEntry(
                    key = safeKey,
                    kind = kind.ifBlank { "客户" },
                    title = title.ifBlank { "客户" },
                    status = safeStatus,
                    note = note,
                    updatedAt = System.currentTimeMillis()
                )
            ) + list().filter { it.key != safeKey }
        }
        // apply() writes to disk in the background but updates the in-memory copy at once, so the
        // next list() call sees nextRows.
        sp().edit().putString(KEY_ROWS, gson.toJson(CustomerFollowupEnvelope(nextRows))).apply()
        return nextRows
    }

    fun clear() {
        sp().edit().remove(KEY_ROWS).apply()
    }

    fun summary(): CustomerFollowupSummary {
        val rows = list()
        return CustomerFollowupSummary(
            total = rows.size,
            riskCount = rows.count { it.status == "risk" },
            followUpCount = rows.count { it.status == "follow_up" },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }
}
