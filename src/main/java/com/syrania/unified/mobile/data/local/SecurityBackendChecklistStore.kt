/*
 * Keeps a fixed set of six backend security capability rows and saves only the user's confirmation
 * state for them as one JSON envelope in private SharedPreferences. Each read merges the stored
 * rows back onto the built-in defaults. The merge means titles, capabilities and endpoints always
 * come from code, and only the confirmed flag and time persist. toggle and summary both work on
 * what list returns, and reset clears the stored JSON so the next read returns the defaults.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

/** 本地保存后端安全能力确认清单。 */
object SecurityBackendChecklistStore {
    private const val SP = "hb_security_backend_checklist"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    /**
     * Fixes which rows exist and their order; stored rows whose id is not listed here are dropped
     * on read.
     */
    private val defaults = listOf(
        SecurityBackendChecklistItem(
            id = "device_list",
            title = "登录设备列表",
            capability = "展示当前账号全部有效设备、最近登录时间、设备名和风险状态。",
            suggestedEndpoint = "建议: GET /auth/devices"
        ),
        SecurityBackendChecklistItem(
            id = "revoke_device",
            title = "单设备撤销",
            capability = "允许用户或管理员撤销指定设备，并触发该设备重新登录。",
            suggestedEndpoint = "建议: POST /auth/devices/{id}/revoke"
        ),
        SecurityBackendChecklistItem(
            id = "logout_all",
            title = "全部设备下线",
            capability = "账号风险处置时强制全部设备失效，只保留重新登录能力。",
            suggestedEndpoint = "建议: POST /auth/devices/logout-all"
        ),
        SecurityBackendChecklistItem(
            id = "change_password",
            title = "修改密码",
            capability = "完成原密码校验、新密码策略、二次验证和 token 失效策略。",
            suggestedEndpoint = "建议: POST /auth/password/change"
        ),
        SecurityBackendChecklistItem(
            id = "login_policy",
            title = "登录策略下发",
            capability = "按账号/角色下发短信登录、二次验证、异常设备提醒等策略。",
            suggestedEndpoint = "建议: GET /auth/login-policy"
        ),
        SecurityBackendChecklistItem(
            id = "account_ticket",
            title = "多账号票据",
            capability = "支持 refresh-token 或设备授权票据，避免本机保存额外密码。",
            suggestedEndpoint = "建议: POST /auth/token/refresh"
        )
    )

    private fun sp() = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<SecurityBackendChecklistItem> {
        // A missing key, a blank string or JSON that fails to parse all become an empty list, so
        // list falls back to the defaults.
        val saved = sp().getString(KEY_ROWS, "").orEmpty()
            .takeIf { it.isNotBlank() }
            ?.runCatching { gson.fromJson(this, SecurityBackendChecklistEnvelope::class.java).rows }
            ?.getOrDefault(emptyList())
            .orEmpty()
        if (saved.isEmpty()) return defaults

        // If a stored id appears twice, associateBy keeps the last row for it.
        val savedById = saved.associateBy { it.id }
        return defaults.map { item ->
            savedById[item.id]?.let { current ->
                item.copy(confirmed = current.confirmed, updatedAt = current.updatedAt)
            } ?: item
        }
    }

    /**
     * Flips one row and stamps it with the current time. For example, toggling "logout_all"
     * changes only that row's confirmed flag and updatedAt. An id that is not among the defaults
     * changes nothing, yet the full list is still written.
     */
    fun toggle(id: String): List<SecurityBackendChecklistItem> {
        val now = System.currentTimeMillis()
        val next = list().map { item ->
            if (item.id == id) item.copy(confirmed = !item.confirmed, updatedAt = now) else item
        }
        save(next)
        return next
    }

    /**
     * Removes only the stored rows, so later list calls return the defaults until the next toggle
     * saves again.
     */
    fun reset(): List<SecurityBackendChecklistItem> {
        sp().edit().remove(KEY_ROWS).apply()
        return defaults
    }

    /**
     * Counts are taken over the merged list, so total always equals the number of default rows;
     * latestAt falls back to 0 only when there are no rows.
     */
    fun summary(): SecurityBackendChecklistSummary {
        val rows = list()
        return SecurityBackendChecklistSummary(
            total = rows.size,
            confirmedCount = rows.count { it.confirmed },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }

    /**
     * apply writes asynchronously, so callers should use the returned list rather than re-reading
     * immediately.
     */
    private fun save(rows: List<SecurityBackendChecklistItem>) {
        sp().edit().putString(KEY_ROWS, gson.toJson(SecurityBackendChecklistEnvelope(rows))).apply()
    }
}
