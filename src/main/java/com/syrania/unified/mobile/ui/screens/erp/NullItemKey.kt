/*
 * Function object that ignores its argument and returns null for any input.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal object NullItemKey : (Any) -> Nothing? {
    override fun invoke(v: Any): Nothing? {
        return null
    }
}
