/*
 * Persists feedback drafts as JSON strings in a private SharedPreferences file: one current draft
 * under its own key, and a history array capped at eight entries with the newest first. Both paths
 * go through toJson and parseDraft, so a field added to FeedbackDraft must be added to both. Reads
 * swallow parse failures and return null or an empty list. Writes use apply, which is
 * asynchronous.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.syrania.unified.mobile.HBApplication
import org.json.JSONArray
import org.json.JSONObject

object FeedbackDraftStore {
    private const val SP = "hb_feedback_drafts"
    private const val KEY_DRAFT = "currentDraft"
    private const val KEY_HISTORY = "history"
    private const val MAX_HISTORY = 8

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun loadDraft(): FeedbackDraft? = sp().getString(KEY_DRAFT, null)?.let { parseDraft(it) }

    fun saveDraft(draft: FeedbackDraft) {
        sp().edit().putString(KEY_DRAFT, toJson(draft).toString()).apply()
    }

    fun clearDraft() {
        sp().edit().remove(KEY_DRAFT).apply()
    }

    fun history(): List<FeedbackDraft> {
        val raw = sp().getString(KEY_HISTORY, "[]").orEmpty()
        return runCatching {
            val array = JSONArray(raw)
            buildList {
                for (i in 0 until array.length()) {
                    // An element that is not an object becomes an empty string, which parseDraft
                    // rejects, so only that element is skipped and the rest of the list survives.
                    val item = array.optJSONObject(i)?.toString().orEmpty()
                    parseDraft(item)?.let { add(it) }
                }
            }
        }.getOrDefault(emptyList())
    }

    fun saveHistory(draft: FeedbackDraft): FeedbackDraft {
        // An id of zero or less is replaced by the current time, and updatedAt is refreshed on
        // every save.
        val saved = draft.copy(
            id = if (draft.id > 0L) draft.id else System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis()
        )
        // Prepending the draft after removing its id moves a re-saved draft to the front; for
        // example, saving id 5 over [3,5,7] gives [5,3,7].
        val next = listOf(saved) + history().filterNot { it.id == saved.id }
        val array = JSONArray()
        next.take(MAX_HISTORY).forEach { array.put(toJson(it)) }
        sp().edit().putString(KEY_HISTORY, array.toString()).apply()
        return saved
    }

    private fun parseDraft(raw: String): FeedbackDraft? = runCatching {
        val json = JSONObject(raw)
        FeedbackDraft(
            id = json.optLong("id", 0L),
            category = json.optString("category"),
            title = json.optString("title"),
            content = json.optString("content"),
            contact = json.optString("contact"),
            updatedAt = json.optLong("updatedAt", 0L)
        )
    }.getOrNull()

    private fun toJson(draft: FeedbackDraft): JSONObject = JSONObject()
        .put("id", draft.id)
        .put("category", draft.category)
        .put("title", draft.title)
        .put("content", draft.content)
        .put("contact", draft.contact)
        .put("updatedAt", draft.updatedAt)
}
