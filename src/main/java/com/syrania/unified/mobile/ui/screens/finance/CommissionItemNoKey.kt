/*
 * A function that ignores its argument and always returns null.
 */
package com.syrania.unified.mobile.ui.screens.finance

object CommissionItemNoKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
