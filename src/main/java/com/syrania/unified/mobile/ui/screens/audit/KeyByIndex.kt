/*
 * Turns an order key function into an index lookup over items; with AuditOrderIdKey, index i
 * yields items[i].id.
 */
package com.syrania.unified.mobile.ui.screens.audit

import com.syrania.unified.mobile.data.api.AuditOrder

/** 按下标取列表项的 key。 */
internal class KeyByIndex(
    private val key: (AuditOrder) -> Any?,
    private val items: List<AuditOrder>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
