/*
 * Prepares chat-session rows for the queue screen: it sorts them, maps each row to one of three
 * segment keys, and formats a cache time for display. The sort chains its comparator keys in
 * order, using private helpers for timeout, unread total and a numeric time key.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatSessionRow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val SEG_PENDING = "pending_reply"

const val SEG_ONGOING = "ongoing"

const val SEG_CLOSED = "closed"

internal fun formatChatCacheTime(ms: Long): String {
    // A zero or negative value shows "-" instead of a date near the epoch.
    if (ms <= 0) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}

/**
 * 已超时会话置顶；再按未读数多→少；phoneOnline 的优先；AI 接管的靠后；
 * 最后按最后一条消息/建档时间新→旧。
 */
internal fun sortSessionsForQueue(list: List<ChatSessionRow>): List<ChatSessionRow> {
    // Boolean keys sort false first, so the timeout and phoneOnline tests are negated to put those
    // rows first.
    return list.sortedWith(
        compareBy<ChatSessionRow> { !isTimedOutForQueue(it.timeoutAt) }
            .thenByDescending { unreadTotalForQueue(it) }
            .thenBy { it.phoneOnline != true }
            .thenBy { it.aiHandled == true }
            .thenByDescending { chatTimeSortKey(it.lastTime ?: it.createTime) },
    )
}

/**
 * Nulls count as 0; e.g. unreadCount 2 against category counts 1+3 gives 4.
 */
private fun unreadTotalForQueue(s: ChatSessionRow): Int =
    maxOf(
        s.unreadCount ?: 0,
        (s.unreadOrder ?: 0) + (s.unreadAftersale ?: 0) + (s.unreadCs ?: 0)
            + (s.unreadFinance ?: 0) + (s.unreadSystem ?: 0),
    )

private fun isTimedOutForQueue(timeoutAt: String?): Boolean {
    val raw = timeoutAt?.trim() ?: return false
    val normalized = raw.replace(" ", "T")
    // Values shorter than the 19-character pattern are treated as not timed out.
    if (normalized.length < 19) return false
    val nowKey = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
    // Compares as text against the current local time, which works only because both use the same
    // zero-padded layout.
    return normalized < nowKey
}

private fun chatTimeSortKey(raw: String?): Long {
    if (raw.isNullOrBlank()) return 0L
    val digits = raw.replace("T", " ").filter { it.isDigit() }
    // Keeps the first 14 digits, so a blank or unparsable value gives 0 and sorts last.
    return digits.take(14).toLongOrNull() ?: 0L
}

fun segmentOf(row: ChatSessionRow): String {
    // A non-blank segment wins over status, and unknown values become ongoing.
    row.segment?.takeIf { it.isNotBlank() }?.let { raw ->
        return when (raw) {
            "pending", "wait", "pending_reply" -> SEG_PENDING
            "closed", "done", "ended", "replied" -> SEG_CLOSED
            else -> SEG_ONGOING
        }
    }
    row.status?.let { st ->
        return when (st) {
            "wait_timeout", "wait_3min", "overnight", "pending", "wait" -> SEG_PENDING
            "closed", "done", "ended", "replied" -> SEG_CLOSED
            else -> SEG_ONGOING
        }
    }
    // With no segment or status, the row counts as ongoing.
    return SEG_ONGOING
}
