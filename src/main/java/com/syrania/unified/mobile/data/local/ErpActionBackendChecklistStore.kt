/*
 * Keeps a fixed, code-defined checklist of backend integration items and persists only each item's
 * confirmed flag and timestamp as JSON in SharedPreferences. list() reads the stored envelope and
 * overlays the saved state onto the built-in defaults by id, so titles, capabilities and endpoints
 * come from code. toggle() builds on list(), flips one item and writes the whole list back.
 * reset() clears storage, and summary() aggregates list().
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

/**
 * ERP 移动动作后端接入检查清单。
 *
 * 只保存“后端接口是否准备好”的勾选状态。
 */
object ErpActionBackendChecklistStore {
    private const val SP = "hb_erp_action_backend_checklist"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    private fun sp(): SharedPreferences = HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    private val defaults = listOf(
        ErpActionBackendChecklistItem(
            id = "restock_approval",
            title = "补货单审批/发货",
            capability = "把补货单建议通过、驳回、安排发货等移动端意见升级为正式审批和发货动作。",
            suggestedEndpoint = "建议: 接入补货审批与发货服务"
        ),
        ErpActionBackendChecklistItem(
            id = "purchase_flow",
            title = "采购提交/到货/付款",
            capability = "支持采购单提交、催到货、确认到货和付款记录等移动处理动作。",
            suggestedEndpoint = "建议: 接入采购流转服务"
        ),
        ErpActionBackendChecklistItem(
            id = "return_refund",
            title = "退货审核/退款",
            capability = "支持退货建议通过、拒绝、补充照片、安排退款等正式退货闭环。",
            suggestedEndpoint = "建议: 接入退货审核与退款服务"
        ),
        ErpActionBackendChecklistItem(
            id = "production_progress",
            title = "生产进度回写",
            capability = "把生产工单开工、暂停、完工、异常说明等移动记录同步到云端生产进度。",
            suggestedEndpoint = "建议: 接入生产进度服务"
        ),
        ErpActionBackendChecklistItem(
            id = "transfer_receive",
            title = "调拨在途/接收",
            capability = "支持调拨确认、跟进在途、确认接收、入库复核和取消原因补充。",
            suggestedEndpoint = "建议: 接入调拨接收服务"
        ),
        ErpActionBackendChecklistItem(
            id = "vehicle_dispatch",
            title = "车辆调度/签收",
            capability = "支持车辆派车、装车、在途、签收、异常等配送现场状态回写。",
            suggestedEndpoint = "建议: 接入车辆调度服务"
        ),
        ErpActionBackendChecklistItem(
            id = "action_audit_log",
            title = "移动动作审计日志",
            capability = "所有移动端处理动作保留操作人、设备、时间、原状态、新状态和备注，便于追责。",
            suggestedEndpoint = "建议: 接入移动动作审计服务"
        )
    )

    fun list(): List<ErpActionBackendChecklistItem> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        val saved = if (raw.isBlank()) {
            emptyList()
        } else {
            // Malformed JSON makes this an empty list, which then falls back to the defaults
            // below.
            runCatching {
                gson.fromJson(raw, ErpActionBackendChecklistEnvelope::class.java).rows
            }.getOrDefault(emptyList())
        }
        if (saved.isEmpty()) return defaults
        // Saved rows whose id is not among the defaults are dropped, and with duplicate ids the
        // last one wins; defaults with no saved row stay unconfirmed.
        val savedById = saved.associateBy { it.id }
        return defaults.map { item ->
            savedById[item.id]?.let { saved ->
                item.copy(confirmed = saved.confirmed, updatedAt = saved.updatedAt)
            } ?: item
        }
    }

    /**
     * An unknown id changes nothing but still saves the full list. Toggling the same id twice
     * returns it to unconfirmed, yet updatedAt keeps the second time.
     */
    fun toggle(id: String): List<ErpActionBackendChecklistItem> {
        val now = System.currentTimeMillis()
        val rows = list().map { item ->
            if (item.id == id) item.copy(confirmed = !item.confirmed, updatedAt = now) else item
        }
        save(rows)
        return rows
    }

    fun reset(): List<ErpActionBackendChecklistItem> {
        // Returning the defaults matches what list() reads once the key is gone.
        sp().edit().remove(KEY_ROWS).apply()
        return defaults
    }

    /**
     * With seven defaults and two confirmed, this gives total 7 and confirmedCount 2. latestAt is
     * 0 until something is toggled, because the defaults carry updatedAt 0.
     */
    fun summary(): ErpActionBackendChecklistSummary {
        val rows = list()
        return ErpActionBackendChecklistSummary(
            total = rows.size,
            confirmedCount = rows.count { it.confirmed },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }

    private fun save(rows: List<ErpActionBackendChecklistItem>) {
        // The stored JSON also holds titles and texts, but list() takes back only confirmed and
        // updatedAt.
        sp().edit().putString(KEY_ROWS, gson.toJson(ErpActionBackendChecklistEnvelope(rows))).apply()
    }
}
