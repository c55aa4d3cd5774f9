/*
 * Adapts a confirm callback into a plain no-argument function that forwards every call to it.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class ConfirmClearAction(private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() = onConfirm()
}
