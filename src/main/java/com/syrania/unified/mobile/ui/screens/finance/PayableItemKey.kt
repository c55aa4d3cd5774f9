/*
 * Turns a per-payable key function into an index-based one; an index outside items throws.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.Payable

private class PayableItemKey(private val key: (Payable) -> Any?, private val items: List<Payable>) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
