/*
 * Function object that forwards each invocation to onRemove unchanged.
 */
package com.syrania.unified.mobile.ui.screens.system

/** 移除该账号。 */
internal class RemoveAccountAction(private val onRemove: () -> Unit) : () -> Unit {
    override fun invoke() = onRemove()
}
