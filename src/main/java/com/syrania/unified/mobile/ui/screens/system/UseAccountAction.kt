/*
 * Function object whose every invocation just calls onUse.
 */
package com.syrania.unified.mobile.ui.screens.system

/** 使用该账号。 */
internal class UseAccountAction(private val onUse: () -> Unit) : () -> Unit {
    override fun invoke() = onUse()
}
