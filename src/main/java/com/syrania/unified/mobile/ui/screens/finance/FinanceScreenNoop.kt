/*
 * Accepts a message string and discards it, returning Unit.
 */
package com.syrania.unified.mobile.ui.screens.finance

internal object FinanceScreenNoop : Function1<String, Unit> {
    override fun invoke(msg: String) {
        // Intentionally does nothing.
    }
}
