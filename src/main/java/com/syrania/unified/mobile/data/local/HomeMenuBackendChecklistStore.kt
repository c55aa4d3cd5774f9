/*
 * Keeps a fixed checklist of six home-menu backend capabilities and persists each row's confirmed
 * flag and update time. The rows are stored as one Gson JSON string in private SharedPreferences.
 * Every read starts from the built-in defaults and overlays saved state by id, so titles and texts
 * always come from code, not storage. toggle and summary both go through list, and toggle writes
 * the whole merged list back. reset drops the stored string, so the next read yields plain
 * defaults.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object HomeMenuBackendChecklistStore {
    private const val SP = "hb_home_menu_backend_checklist"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    /**
     * Defines the row set and its order; list ignores any stored row whose id is not here.
     */
    private val defaults = listOf(
        HomeMenuBackendChecklistItem(
            id = "role_default_menu",
            title = "角色默认菜单下发",
            capability = "PC 管理端按角色下发移动端默认菜单、默认排序和默认固定入口。",
            suggestedEndpoint = "状态: 已接入菜单偏好服务"
        ),
        HomeMenuBackendChecklistItem(
            id = "account_pinned_sync",
            title = "账号级常用入口同步",
            capability = "把用户固定的常用功能同步到账号维度，换设备后可恢复常用入口。",
            suggestedEndpoint = "状态: 已接入菜单偏好服务"
        ),
        HomeMenuBackendChecklistItem(
            id = "menu_alias_sync",
            title = "菜单别名同步",
            capability = "把本机菜单别名升级为账号级偏好，并保留云端原始菜单名称。",
            suggestedEndpoint = "状态: 已接入菜单偏好服务"
        ),
        HomeMenuBackendChecklistItem(
            id = "menu_scheme_sync",
            title = "菜单方案云同步",
            capability = "支持保存、载入、删除账号级菜单方案，替代导出码手工交接。",
            suggestedEndpoint = "状态: 已接入菜单方案服务"
        ),
        HomeMenuBackendChecklistItem(
            id = "recent_menu_sync",
            title = "最近使用同步/合并",
            capability = "合并多设备最近使用入口，按权限过滤不可见菜单，避免设备切换后丢失使用习惯。",
            suggestedEndpoint = "状态: 已接入最近使用服务"
        ),
        HomeMenuBackendChecklistItem(
            id = "menu_visibility_policy",
            title = "菜单可见性/权限版本",
            capability = "下发菜单权限版本或更新时间，角色变更后移动端能刷新可见菜单。",
            suggestedEndpoint = "状态: 已接入菜单权限服务"
        )
    )

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<HomeMenuBackendChecklistItem> {
        // A missing key reads as blank. Blank or unparsable JSON both fall back to no saved rows,
        // so a corrupt store shows the defaults instead of throwing.
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        val saved = if (raw.isBlank()) {
            emptyList()
        } else {
            runCatching {
                gson.fromJson(raw, HomeMenuBackendChecklistEnvelope::class.java).rows
            }.getOrDefault(emptyList())
        }.associateBy { it.id }
        // Example: a saved row menu_alias_sync with confirmed true and updatedAt 1000 turns only
        // that default into confirmed true at 1000; the other five keep their default values.
        return defaults.map { item ->
            saved[item.id]?.let {
                item.copy(
                    confirmed = it.confirmed,
                    updatedAt = it.updatedAt
                )
            } ?: item
        }
    }

    /**
     * An unknown id changes no row, yet the unchanged merged list is still written back, storing
     * all six rows.
     */
    fun toggle(id: String): List<HomeMenuBackendChecklistItem> {
        val now = System.currentTimeMillis()
        val next = list().map { item ->
            if (item.id == id) {
                item.copy(confirmed = !item.confirmed, updatedAt = now)
            } else {
                item
            }
        }
        save(next)
        return next
    }

    fun reset(): List<HomeMenuBackendChecklistItem> {
        sp().edit().remove(KEY_ROWS).apply()
        return defaults
    }

    fun summary(): HomeMenuBackendChecklistSummary {
        val rows = list()
        val confirmedCount = rows.count { it.confirmed }
        // list returns every default row, so total is the default count and the 0L fallback
        // applies only to an empty list.
        val latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        return HomeMenuBackendChecklistSummary(
            total = rows.size,
            confirmedCount = confirmedCount,
            latestAt = latestAt
        )
    }

    private fun save(rows: List<HomeMenuBackendChecklistItem>) {
        sp().edit()
            .putString(KEY_ROWS, gson.toJson(HomeMenuBackendChecklistEnvelope(rows = rows)))
            .apply()
    }
}
