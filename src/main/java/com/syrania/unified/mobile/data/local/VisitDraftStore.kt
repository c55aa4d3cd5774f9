/*
 * Keeps at most one visit draft as JSON in private SharedPreferences; save stamps the current time
 * or clears an empty draft, and load yields null when nothing usable is stored.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object VisitDraftStore {
    private const val SP = "hb_visit_draft"
    private const val KEY_DRAFT = "draft"
    private val gson = Gson()

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun load(): VisitDraft? {
        val raw = sp().getString(KEY_DRAFT, "").orEmpty()
        if (raw.isBlank()) return null
        // Unparsable JSON returns null instead of throwing.
        return runCatching { gson.fromJson(raw, VisitDraft::class.java) }.getOrNull()
    }

    fun save(draft: VisitDraft) {
        if (draft.isEmpty()) {
            clear()
            return
        }
        sp().edit().putString(KEY_DRAFT, gson.toJson(draft.copy(updatedAt = System.currentTimeMillis()))).apply()
    }

    fun clear() {
        sp().edit().remove(KEY_DRAFT).apply()
    }
}

/**
 * Only contactId counts for the contact; name, phone, role, type, avatar and updatedAt are
 * ignored.
 */
private fun VisitDraft.isEmpty(): Boolean {
    return contactId == null && scanCode.isBlank() && photoUrl.isBlank() && lat == null && lng == null &&
        city.isBlank() && address.isBlank() && remark.isBlank()
}
