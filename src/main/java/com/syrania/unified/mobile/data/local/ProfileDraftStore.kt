/*
 * Keeps one profile draft as Gson JSON in private SharedPreferences. save stamps updatedAt with
 * the current time and returns that stamped copy, load returns null for a missing, blank or
 * unparsable entry, and clear removes the entry.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

// 本地草稿：把「资料草稿」存到 SharedPreferences。
object ProfileDraftStore {

    private const val SP = "hb_profile_draft"
    private const val KEY_DRAFT = "draft"
    private val gson = Gson()

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun load(): ProfileDraft? {
        val json = sp().getString(KEY_DRAFT, "") ?: ""
        if (json.isBlank()) return null
        return runCatching { gson.fromJson(json, ProfileDraft::class.java) }.getOrNull()
    }

    fun save(draft: ProfileDraft): ProfileDraft {
        // Callers should keep the returned copy, because the argument's updatedAt is left
        // unchanged.
        val saved = draft.copy(updatedAt = System.currentTimeMillis())
        sp().edit().putString(KEY_DRAFT, gson.toJson(saved)).apply()
        return saved
    }

    fun clear() {
        sp().edit().remove(KEY_DRAFT).apply()
    }
}
