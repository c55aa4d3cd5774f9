/*
 * Item key function that returns null for every item and ignores its argument.
 */
package com.syrania.unified.mobile.ui.screens.erp

private class ErpItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
