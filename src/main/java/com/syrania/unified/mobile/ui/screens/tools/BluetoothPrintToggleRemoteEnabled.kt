/*
 * Flips the remote enabled flag in state only, passing the negated value as copy's first
 * positional argument; the other fields keep their values.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.RemotePrintConfig

internal class BluetoothPrintToggleRemoteEnabled(private val remotePrint: MutableState<RemotePrintConfig>) : Function0<Unit> {
    public override fun invoke() {
        remotePrint.value = remotePrint.value.copy(remotePrint.value.enabled.not())
    }
}
