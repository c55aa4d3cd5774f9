/*
 * Turns an order-based content-type function into an index-based one by looking up items; an
 * out-of-range index throws.
 */
package com.syrania.unified.mobile.ui.screens.audit

import com.syrania.unified.mobile.data.api.AuditOrder

/** 按下标取列表项的 contentType。 */
internal class ContentTypeByIndex(
    private val contentType: (AuditOrder) -> Any?,
    private val items: List<AuditOrder>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
