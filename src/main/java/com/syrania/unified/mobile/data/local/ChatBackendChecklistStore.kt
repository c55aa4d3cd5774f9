/*
 * Keeps a fixed checklist of six chat backend capabilities, and stores only each row's confirmed
 * flag and update time in app-private SharedPreferences as JSON. list() reads the saved rows and
 * lays them over the built-in defaults by id. toggle() and summary() both start from list(), so
 * they always see the merged state. reset() drops the saved JSON so that the defaults come back.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object ChatBackendChecklistStore {
    private const val SP = "hb_chat_backend_checklist"
    private const val KEY_ROWS = "rows"

    private val gson = Gson()
    /**
     * The defaults fix both the set and the order of rows. Saved rows can change only confirmed
     * and updatedAt, so edits to titles or text here reach users who already have saved state.
     */
    private val defaults = listOf(
        ChatBackendChecklistItem(
            id = "org_picker",
            title = "组织架构选人",
            capability = "提供团队同事、角色/部门、客户经理等统一选人数据，供转交和工单派发复用。",
            suggestedEndpoint = "状态: 已接入联系人云端服务"
        ),
        ChatBackendChecklistItem(
            id = "session_transfer",
            title = "会话转交服务",
            capability = "把会话正式转交给同事或客户经理，记录转交人、接收人、原因和处理 SLA。",
            suggestedEndpoint = "状态: 已接入会话协同服务"
        ),
        ChatBackendChecklistItem(
            id = "ticket_create",
            title = "服务工单服务",
            capability = "从会话生成可追踪工单，关联客户、订单、消息摘要、优先级和处理人。",
            suggestedEndpoint = "状态: 已接入会话协同服务"
        ),
        ChatBackendChecklistItem(
            id = "complaint_create",
            title = "投诉记录服务",
            capability = "从会话生成投诉记录，保留诉求、证据、处理节点和回访结果。",
            suggestedEndpoint = "状态: 已接入会话协同服务"
        ),
        ChatBackendChecklistItem(
            id = "group_chat",
            title = "群聊与成员",
            capability = "支持群聊名称、群成员、内部讨论和客户外部会话之间的边界管理。",
            suggestedEndpoint = "状态: 已接入群聊成员服务"
        ),
        ChatBackendChecklistItem(
            id = "tag_sync",
            title = "会话标签同步",
            capability = "把本机会话标签升级为账号级或客户级标签，避免换设备后丢失现场标记。",
            suggestedEndpoint = "状态: 已接入会话标签服务"
        )
    )

    private fun sp() =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<ChatBackendChecklistItem> {
        // A missing key and a blank value both lead to an empty saved list and so to the plain
        // defaults.
        val cached = sp().getString(KEY_ROWS, "").orEmpty()
        val saved = if (cached.isBlank()) {
            emptyList()
        } else {
            // runCatching turns malformed JSON into an empty list, so corrupt storage shows the
            // defaults instead of throwing.
            runCatching { gson.fromJson(cached, ChatBackendChecklistEnvelope::class.java).rows }
                .getOrDefault(emptyList())
        }
        if (saved.isEmpty()) return defaults

        // associateBy keeps the last saved row for a repeated id. Saved ids not in the defaults
        // are dropped, and a default with no saved row keeps its default state. For example, saved
        // [tag_sync confirmed] gives six rows with only tag_sync changed.
        val savedById = saved.associateBy { it.id }
        return defaults.map { item ->
            val row = savedById[item.id]
            if (row == null) item else item.copy(
                confirmed = row.confirmed,
                updatedAt = row.updatedAt
            )
        }
    }

    fun toggle(id: String): List<ChatBackendChecklistItem> {
        val now = System.currentTimeMillis()
        // An unknown id leaves every row as it is, but the full list is still written back. After
        // any toggle, all six rows are stored.
        val rows = list().map { item ->
            if (item.id == id) {
                item.copy(
                    confirmed = !item.confirmed,
                    updatedAt = now
                )
            } else {
                item
            }
        }
        // apply() writes in the background, so the caller gets the new rows from memory rather
        // than from a re-read.
        save(rows)
        return rows
    }

    fun reset(): List<ChatBackendChecklistItem> {
        // With the key removed, later list() calls return the defaults until the next toggle.
        sp().edit().remove(KEY_ROWS).apply()
        return defaults
    }

    fun summary(): ChatBackendChecklistSummary {
        val rows = list()
        return ChatBackendChecklistSummary(
            total = rows.size,
            confirmedCount = rows.count { it.confirmed },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }

    private fun save(rows: List<ChatBackendChecklistItem>) {
        sp()
            .edit()
            .putString(KEY_ROWS, gson.toJson(ChatBackendChecklistEnvelope(rows)))
            .apply()
    }
}
