/*
 * Adapts onClear into a function object that simply forwards each call.
 */
package com.syrania.unified.mobile.ui.screens.system

/** 清除联系人。 */
internal class ClearContactAction(private val onClear: () -> Unit) : () -> Unit {
    override fun invoke() = onClear()
}
