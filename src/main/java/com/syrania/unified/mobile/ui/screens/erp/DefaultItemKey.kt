/*
 * Key function that returns null for every item it receives.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
