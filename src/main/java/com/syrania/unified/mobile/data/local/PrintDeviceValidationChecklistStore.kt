/*
 * Holds a fixed checklist of printer validation steps and keeps each step's confirmation state in
 * private SharedPreferences as one Gson JSON envelope. list() lays saved rows over the built-in
 * defaults by id, so the defaults decide which steps exist and their order. toggle builds on
 * list(), flips one step and writes the whole list back. reset drops the saved key, and summary
 * counts over list().
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object PrintDeviceValidationChecklistStore {

    /**
     * Preference file name; the whole checklist is kept as one JSON string under KEY_ROWS, not one
     * key per step.
     */
    private const val SP = "hb_print_device_validation_checklist"
    private const val KEY_ROWS = "rows"
    private val gson = Gson()

    /**
     * Eight steps in display order, with confirmed and updatedAt left at the item's defaults; ids
     * are the merge keys for saved state, so renaming an id orphans its saved confirmation.
     */
    private val defaults = listOf(
        PrintDeviceValidationChecklistItem(
            id = "paired_device_permission",
            title = "蓝牙权限与已配对设备",
            capability = "只读取系统已配对蓝牙设备，不主动扫描附近设备；系统版本较新时需确认蓝牙连接权限。",
            validationAction = "验机: 系统蓝牙设置完成配对后，回到页面刷新并选中目标打印机。"
        ),
        PrintDeviceValidationChecklistItem(
            id = "paper_width_confirm",
            title = "纸宽与版式确认",
            capability = "确认 58mm/80mm 小票纸或标签纸的实际可打印宽度，避免仓库标签字段被裁切。",
            validationAction = "验机: 分别打印库存标签、小票和盘点差异单，检查换行和边距。"
        ),
        PrintDeviceValidationChecklistItem(
            id = "charset_confirm",
            title = "中文编码确认",
            capability = "不同小票或标签打印机对中文字符和厂商字库支持不同，需要现场确认中文不乱码。",
            validationAction = "验机: 使用包含商品名、仓库名和签收人的验证内容，切换中文兼容和通用编码对比打印。"
        ),
        PrintDeviceValidationChecklistItem(
            id = "label_template_confirm",
            title = "库存标签模板",
            capability = "库存标签需要覆盖货号、仓库、数量、条码等现场识别字段。",
            validationAction = "验机: 打印标签后用仓库扫码枪或手机扫码确认条码可识别。"
        ),
        PrintDeviceValidationChecklistItem(
            id = "receipt_template_confirm",
            title = "签收小票模板",
            capability = "签收小票需要适配门店签收场景，保留单号、客户、件数和签收人位置。",
            validationAction = "验机: 门店或配送现场确认签字区域、撕纸位置和小票长度。"
        ),
        PrintDeviceValidationChecklistItem(
            id = "cut_feed_confirm",
            title = "走纸/切纸/撕纸",
            capability = "自动切纸、走纸长度、撕纸位会因机型差异不同，标签机可能忽略切刀指令。",
            validationAction = "验机: 打开/关闭自动切纸各打印一次，确认不会吞纸、卡纸或多出空白。"
        ),
        PrintDeviceValidationChecklistItem(
            id = "retry_queue_confirm",
            title = "失败重试与待打印队列",
            capability = "打印机不可用时任务可暂存到本机队列，恢复后重新载入发送。",
            validationAction = "验机: 断开打印机后加入待打印队列，再连接打印机载入并发送。"
        ),
        PrintDeviceValidationChecklistItem(
            id = "vendor_sdk_assessment",
            title = "厂商通道评估",
            capability = "如果标准蓝牙打印无法满足标签定位、二维码或状态回读，再评估接入厂商通道。",
            validationAction = "结论: 记录是否必须接入厂商通道，以及缺口是指令集、状态回读还是云打印。"
        )
    )

    private fun sp(): SharedPreferences = HBApplication.appContext
        .getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<PrintDeviceValidationChecklistItem> {
        // A missing key reads as an empty string and is handled like blank: no saved state.
        val stored = sp().getString(KEY_ROWS, "").orEmpty()
        val parsed = if (stored.isBlank()) emptyList() else {
            // Malformed JSON gives an empty list, so list() returns the defaults instead of
            // throwing.
            runCatching {
                gson.fromJson(stored, PrintDeviceValidationChecklistEnvelope::class.java).rows
            }.getOrDefault(emptyList())
        }
        // Reached with no save, with unreadable JSON, or with a saved empty list.
        if (parsed.isEmpty()) return defaults
        // Saved rows only carry the confirmation state; texts always come from the defaults.
        val storedById = parsed.associateBy { it.id }
        return defaults.map { default ->
            storedById[default.id]?.let { saved ->
                default.copy(confirmed = saved.confirmed, updatedAt = saved.updatedAt)
            } ?: default
        }
    }

    fun toggle(id: String): List<PrintDeviceValidationChecklistItem> {
        val now = System.currentTimeMillis()
        // Example: toggling charset_confirm while unconfirmed sets confirmed true and updatedAt to
        // now; a second toggle sets it false again but stamps a newer time. An id that matches
        // nothing rewrites the current state unchanged.
        val next = list().map { item ->
            if (item.id == id) {
                item.copy(confirmed = !item.confirmed, updatedAt = now)
            } else {
                item
            }
        }
        // apply() writes in the background, so callers should show the returned list rather than
        // rereading at once.
        save(next)
        return next
    }

    fun reset(): List<PrintDeviceValidationChecklistItem> {
        // With the key gone, list() falls back to the defaults, losing every confirmation and
        // timestamp.
        sp().edit().remove(KEY_ROWS).apply()
        return defaults
    }

    fun summary(): PrintDeviceValidationChecklistSummary {
        val rows = list()
        // With 3 of 8 steps confirmed this gives total 8 and confirmedCount 3; latestAt is the
        // newest updatedAt, which also counts steps toggled back off, or 0 when nothing was
        // stamped.
        return PrintDeviceValidationChecklistSummary(
            total = rows.size,
            confirmedCount = rows.count { it.confirmed },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }

    /**
     * Saves texts too, though list() reads back only confirmed and updatedAt.
     */
    private fun save(rows: List<PrintDeviceValidationChecklistItem>) {
        sp().edit()
            .putString(KEY_ROWS, gson.toJson(PrintDeviceValidationChecklistEnvelope(rows = rows)))
            .apply()
    }
}
