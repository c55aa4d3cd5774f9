/*
 * Keeps a newest-first list of security action drafts as one JSON string in private shared
 * preferences, capped at 80 rows. Every method reads through list, and record and clearTypes
 * rewrite the whole string, so stored JSON that cannot be read counts as an empty list until the
 * next write replaces it.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

/**
 * 行动草稿仓储。只做本地草稿留档，不代表真实接口已经调用。
 */
object SecurityActionDraftStore {
    private const val SP = "hb_security_action_drafts"
    private const val KEY_ROWS = "rows"
    private const val MAX_ROWS = 80
    private val gson = Gson()

    /**
     * Looked up on each call, so appContext must be set before any method here runs.
     */
    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<SecurityActionDraft> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        // Malformed stored JSON gives an empty list instead of throwing.
        return runCatching { gson.fromJson(raw, SecurityActionDraftEnvelope::class.java).rows }.getOrDefault(emptyList())
    }

    fun record(
        type: String,
        title: String,
        accountName: String,
        deviceLabel: String,
        detail: String
    ): List<SecurityActionDraft> {
        val cleanTitle = title.trim()
        val cleanDetail = detail.trim()
        // A blank title or detail stores nothing and returns the current list.
        if (cleanTitle.isBlank() || cleanDetail.isBlank()) return list()
        val now = System.currentTimeMillis()
        val item = SecurityActionDraft(
            id = "security_${type.ifBlank { "action" }}_$now",
            type = type.ifBlank { SecurityActionType.LOGIN_POLICY },
            title = cleanTitle,
            accountName = accountName.trim(),
            deviceLabel = deviceLabel.trim(),
            detail = cleanDetail,
            createdAt = now
        )
        // The new draft goes first, so with 80 already stored the oldest, last row is dropped.
        val next = (listOf(item) + list()).take(MAX_ROWS)
        sp().edit().putString(KEY_ROWS, gson.toJson(SecurityActionDraftEnvelope(next))).apply()
        return next
    }

    fun summary(): SecurityActionDraftSummary {
        val rows = list()
        // Each of the seven SecurityActionType values falls into exactly one count, so the counts
        // sum to total unless rows carry other type strings.
        return SecurityActionDraftSummary(
            total = rows.size,
            passwordCount = rows.count { it.type == SecurityActionType.CHANGE_PASSWORD || it.type == SecurityActionType.FORGOT_PASSWORD },
            deviceCount = rows.count { it.type == SecurityActionType.REVOKE_DEVICE || it.type == SecurityActionType.LOGOUT_ALL },
            accountCount = rows.count { it.type == SecurityActionType.ACCOUNT_CANCEL },
            policyCount = rows.count { it.type == SecurityActionType.LOGIN_POLICY || it.type == SecurityActionType.ABNORMAL_DEVICE },
            latestAt = rows.maxOfOrNull { it.createdAt } ?: 0L
        )
    }

    fun clearAll() {
        sp().edit().remove(KEY_ROWS).apply()
    }

    fun clearTypes(types: Set<String>): List<SecurityActionDraft> {
        if (types.isEmpty()) return list()
        val next = list().filterNot { it.type in types }
        // An empty result removes the key instead of storing an empty envelope.
        if (next.isEmpty()) {
            sp().edit().remove(KEY_ROWS).apply()
        } else {
            sp().edit().putString(KEY_ROWS, gson.toJson(SecurityActionDraftEnvelope(next))).apply()
        }
        return next
    }
}
