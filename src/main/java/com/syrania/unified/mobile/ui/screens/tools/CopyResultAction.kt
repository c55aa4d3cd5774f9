/*
 * Callback that passes currentRaw's latest value to copyText under a fixed label, reading it only
 * when invoked.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.compose.runtime.MutableState

internal class CopyResultAction(
    private val ctx: Context,
    private val currentRaw: MutableState<String>,
) : () -> Unit {
    override fun invoke() { copyText(ctx, currentRaw.value, "扫码结果") }
}
