/*
 * Long callback that ignores its value and does nothing.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object ChatDetailScreenNoopLong : (Long) -> Unit {
    override fun invoke(value: Long) = Unit
}
