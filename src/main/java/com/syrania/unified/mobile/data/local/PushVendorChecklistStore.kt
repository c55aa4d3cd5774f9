/*
 * Keeps a fixed six-item push setup checklist and stores only each item's confirmed flag and
 * update time as JSON in private preferences. list lays the saved rows over the built-in defaults
 * by id. Titles and texts therefore come from code, and saved ids that no longer exist in the
 * defaults are dropped. toggle and summary both read through list. toggle writes the whole merged
 * list back, and reset deletes the stored JSON so that the defaults are returned again.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object PushVendorChecklistStore {
    private const val KEY_ROWS = "rows"
    private const val SP = "hb_push_vendor_checklist"
    private val gson = Gson()

    private val defaults = listOf(
        PushVendorChecklistItem("system_permission", "系统通知权限", "系统通知权限、通知通道和厂商通知开关均可自查和引导用户开启。", "设置: 系统通知设置 / 云帆消息通道"),
        PushVendorChecklistItem("emas_config", "云推送配置下发", "正式通道凭据由总部或构建环境下发，移动端只展示配置状态，不展示真实密钥。", "建议: 使用构建变量或安全配置下发正式值"),
        PushVendorChecklistItem("device_registration", "设备注册回调", "云推送成功注册后拿到设备号，失败时降级本地通知和实时消息。", "校验: 云推送注册成功回调设备号"),
        PushVendorChecklistItem("backend_bind", "账号设备绑定", "把当前用户和设备号绑定到云端，用于定向推送、换机重绑和异常解绑。", "建议: 接入账号设备绑定服务"),
        PushVendorChecklistItem("fallback_strategy", "降级提醒策略", "云推送不可用时仍保留前台横幅、本地系统通知、实时消息和语音播报。", "校验: 本地验证提醒、实时消息接收和语音播报开关"),
        PushVendorChecklistItem("vendor_assessment", "厂商通道评估", "按真实离线到达率决定是否引入华为、小米、OPPO、vivo 厂商通道，避免无业务依据增重包体。", "建议: 统计离线到达率后再评估厂商通道")
    )

    private fun sp(): SharedPreferences =
        HBApplication.appContext.getSharedPreferences(SP, Context.MODE_PRIVATE)

    fun list(): List<PushVendorChecklistItem> {
        val raw = sp().getString(KEY_ROWS, "").orEmpty()
        val saved = if (raw.isBlank()) {
            emptyList()
        } else {
            // Malformed JSON or a parse error gives an empty list here, which then falls back to
            // the defaults instead of throwing.
            runCatching { gson.fromJson(raw, PushVendorChecklistEnvelope::class.java).rows }.getOrElse { emptyList() }
        }
        // When nothing is saved, the defaults are returned untouched, with their own confirmed and
        // updatedAt values.
        if (saved.isEmpty()) return defaults
        val savedById = saved.associateBy { it.id }
        // The result always follows the order and count of the defaults. For example, if only
        // emas_config was saved as confirmed, six rows come back and only that one is confirmed.
        return defaults.map { base ->
            val item = savedById[base.id]
            if (item == null) base else base.copy(confirmed = item.confirmed, updatedAt = item.updatedAt)
        }
    }

    fun toggle(id: String): List<PushVendorChecklistItem> {
        val now = System.currentTimeMillis()
        // An id that matches no item changes nothing, but the current merged list is still written
        // back to storage.
        val next = list().map { item ->
            if (item.id == id) item.copy(confirmed = !item.confirmed, updatedAt = now) else item
        }
        save(next)
        return next
    }

    fun reset(): List<PushVendorChecklistItem> {
        sp().edit().remove(KEY_ROWS).apply()
        return defaults
    }

    fun summary(): PushVendorChecklistSummary {
        val rows = list()
        return PushVendorChecklistSummary(
            total = rows.size,
            confirmedCount = rows.count { it.confirmed },
            latestAt = rows.maxOfOrNull { it.updatedAt } ?: 0L
        )
    }

    private fun save(rows: List<PushVendorChecklistItem>) {
        sp().edit().putString(KEY_ROWS, gson.toJson(PushVendorChecklistEnvelope(rows))).apply()
    }
}
