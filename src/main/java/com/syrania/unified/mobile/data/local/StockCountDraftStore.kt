/*
 * Keeps stock-count drafts as a single Gson JSON envelope under one key in private
 * SharedPreferences. Each write reads the whole list, changes it and writes it back, so each
 * draft's key is unique within the list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object StockCountDraftStore {
    private const val SP = "hb_stock_count_drafts"
    private const val KEY_DRAFTS = "drafts"
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<StockCountDraft> {
        val raw = sp().getString(KEY_DRAFTS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // Malformed JSON or any other parse error gives an empty list, so a corrupt store reads as
        // having no drafts.
        return runCatching { gson.fromJson(raw, StockCountDraftEnvelope::class.java).drafts }
            .getOrDefault(emptyList())
    }

    fun map(): Map<String, StockCountDraft> = list().associateBy { it.key }

    fun save(draft: StockCountDraft) {
        // The saved draft goes first and replaces any draft with the same key, and only 500
        // entries are kept. For example, saving a 501st distinct key drops the draft saved longest
        // ago.
        val next = (listOf(draft) + list().filterNot { it.key == draft.key }).take(500)
        sp().edit().putString(KEY_DRAFTS, gson.toJson(StockCountDraftEnvelope(next))).apply()
    }

    fun remove(key: String) {
        val next = list().filterNot { it.key == key }
        sp().edit().putString(KEY_DRAFTS, gson.toJson(StockCountDraftEnvelope(next))).apply()
    }

    /**
     * Reads the list once and counts all drafts and those whose diffQty is not zero; latestAt is
     * the largest updatedAt, or 0 when the list is empty.
     */
    fun summary(): StockCountDraftSummary {
        val drafts = list()
        return StockCountDraftSummary(
            drafts.size,
            drafts.count { it.diffQty != 0 },
            drafts.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }
}
