/*
 * Function that ignores its argument and always returns null.
 */
package com.syrania.unified.mobile.ui.screens.employee

object EmpLedgerNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
