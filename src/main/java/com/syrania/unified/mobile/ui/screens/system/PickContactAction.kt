/*
 * Adapts onPick into a function object that forwards every call.
 */
package com.syrania.unified.mobile.ui.screens.system

/** 选择联系人。 */
internal class PickContactAction(private val onPick: () -> Unit) : () -> Unit {
    override fun invoke() = onPick()
}
