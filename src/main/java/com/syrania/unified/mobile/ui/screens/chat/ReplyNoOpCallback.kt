/*
 * Do-nothing callback with no arguments; calling it has no effect.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object ReplyNoOpCallback : () -> Unit {
    override fun invoke() {}
}
