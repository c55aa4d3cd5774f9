package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.RemotePrintConfig

private class BluetoothPrintToggleRemoteEnabled(private val remotePrint: MutableState<RemotePrintConfig>) : Function0<Unit> {
    public override fun invoke() {
        setRemotePrint(remotePrint, getRemotePrint(remotePrint).copy(getRemotePrint(remotePrint).enabled.not()))
    }
}
