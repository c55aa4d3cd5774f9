/*
 * Item key function that returns null for every item, whatever is passed.
 */
package com.syrania.unified.mobile.ui.screens.finance

private object FinanceNullItemKey : (Any) -> Any? {
    override fun invoke(it: Any) = null
}
