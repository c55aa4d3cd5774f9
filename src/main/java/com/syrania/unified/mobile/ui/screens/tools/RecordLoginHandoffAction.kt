/*
 * Callback that registers currentRaw's value through ScanLoginHandoffStore.record. It stores the
 * list that call returns into loginHandoffs and then shows a short confirmation toast.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ScanLoginHandoff
import com.syrania.unified.mobile.data.local.ScanLoginHandoffStore

internal class RecordLoginHandoffAction(
    private val ctx: Context,
    private val currentRaw: MutableState<String>,
    private val loginHandoffs: MutableState<List<ScanLoginHandoff>>,
) : () -> Unit {
    override fun invoke() {
        loginHandoffs.value = ScanLoginHandoffStore.record(currentRaw.value)
        Toast.makeText(ctx, "已登记扫码登录交接", Toast.LENGTH_SHORT).show()
    }
}
