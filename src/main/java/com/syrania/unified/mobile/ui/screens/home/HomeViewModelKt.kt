/*
 * Maps a loosely typed dashboard map onto HomeState and formats cache timestamps for the fallback
 * note.
 */
package com.syrania.unified.mobile.ui.screens.home

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun HomeState.withDashboard(data: Map<String, Any?>, sourceNote: String): HomeState {
    return copy(
        todaySale = (data["todaySale"] ?: data["totalSale"] ?: 0).toString(),
        todayOrders = data.dashboardInt("todayOrders"),
        newCustomers = data.dashboardInt("newCustomers", "todayNewCustomer"),
        sourceNote = sourceNote,
    )
}

/**
 * Returns the value of the first key that converts to a number, else 0. Strings are parsed as
 * Double and then truncated, so "12.7" gives 12, and a non-numeric value falls through to the next
 * key.
 */
private fun Map<String, Any?>.dashboardInt(vararg keys: String): Int {
    return keys.firstNotNullOfOrNull { key ->
        when (val value = get(key)) {
            is Number -> value.toInt()
            else -> value?.toString()?.toDoubleOrNull()?.toInt()
        }
    } ?: 0
}

internal fun formatHomeCacheTime(ms: Long): String {
    if (ms <= 0L) return "-"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}
