/*
 * Turns a per-commission content-type function into an index-based one by looking the commission
 * up in items.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.Commission

class CommissionItemContentType(
    private val contentType: Function1<Commission, Any?>,
    private val items: List<Commission>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
