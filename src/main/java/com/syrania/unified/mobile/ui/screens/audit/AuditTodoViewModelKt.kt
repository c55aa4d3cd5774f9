/*
 * Formats cached-list timestamps for the audit screen's source note.
 */
@file:JvmName("AuditTodoViewModelKt")

package com.syrania.unified.mobile.ui.screens.audit

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 审核待办缓存时间格式 */
internal fun formatAuditCacheTime(ms: Long): String {
    // Zero or negative milliseconds print as a dash instead of a date.
    if (ms <= 0L) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
