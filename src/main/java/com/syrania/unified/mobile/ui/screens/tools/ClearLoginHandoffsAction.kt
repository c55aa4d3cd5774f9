/*
 * Zero-argument callback that clears the stored login handoffs, empties the on-screen list and
 * confirms with a short toast.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ScanLoginHandoff
import com.syrania.unified.mobile.data.local.ScanLoginHandoffStore

internal class ClearLoginHandoffsAction(
    private val ctx: Context,
    private val loginHandoffs: MutableState<List<ScanLoginHandoff>>,
) : () -> Unit {
    override fun invoke() {
        ScanLoginHandoffStore.clear()
        // The store is cleared first, and the observed list is then set to empty directly rather
        // than reloaded from the store.
        loginHandoffs.value = emptyList()
        Toast.makeText(ctx, "已清空扫码登录交接台账", Toast.LENGTH_SHORT).show()
    }
}
