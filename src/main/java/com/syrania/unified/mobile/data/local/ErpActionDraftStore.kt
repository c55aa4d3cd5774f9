/*
 * Keeps ERP action drafts as one JSON envelope string in private SharedPreferences. Every read
 * decodes the whole list, and every save or remove rewrites the whole string. Blank or unparseable
 * data reads as an empty list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object ErpActionDraftStore {
    private const val SP = "hb_erp_action_drafts"
    private const val KEY_DRAFTS = "drafts"
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<ErpActionDraft> {
        val raw = sp().getString(KEY_DRAFTS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // A parse failure yields an empty list, so the next save replaces the unreadable data.
        return runCatching { gson.fromJson(raw, ErpActionDraftEnvelope::class.java).drafts }.getOrDefault(emptyList())
    }

    /**
     * If the stored list ever held two drafts with the same key, the later one in the list would
     * win in this map.
     */
    fun map(): Map<String, ErpActionDraft> = list().associateBy { it.key }

    fun save(draft: ErpActionDraft) {
        // Newest first, replacing any draft with the same key, keeping at most 300.
        val next = listOf(draft) + list().filterNot { it.key == draft.key }
        sp().edit().putString(KEY_DRAFTS, gson.toJson(ErpActionDraftEnvelope(next.take(300)))).apply()
    }

    fun remove(key: String) {
        // Removing a key that is not stored still rewrites the unchanged list.
        sp().edit().putString(KEY_DRAFTS, gson.toJson(ErpActionDraftEnvelope(list().filterNot { it.key == key }))).apply()
    }

    fun summary(): ErpActionDraftSummary {
        val drafts = list()
        return ErpActionDraftSummary(
            total = drafts.size,
            latestAt = drafts.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }
}
