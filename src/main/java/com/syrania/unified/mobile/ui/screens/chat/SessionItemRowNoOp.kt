/*
 * Callback that does nothing when invoked and has no effects.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object SessionItemRowNoOp : () -> Unit {
    override fun invoke() {}
}
