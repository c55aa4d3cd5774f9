/*
 * Wraps a Context as a (String) -> Unit callback, so message handlers can show toasts directly.
 */
package com.syrania.unified.mobile.ui.screens.login

import android.content.Context
import android.widget.Toast

/**
 * Toast 展示动作：把传入的消息以短时 Toast 弹出。
 */
internal class ShowToastAction(private val ctx: Context) : (String) -> Unit {
    override fun invoke(msg: String) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }
}
