/*
 * Adapts a per-payable content type function into an index-based one by looking the item up in
 * items.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.Payable

private class PayableItemContentType(private val contentType: (Payable) -> Any?, private val items: List<Payable>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
