package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class BluetoothPrintSetRemoteProvider(private val provider: String, private val remoteProvider: MutableState<String>) : Function0<Unit> {
    public override fun invoke() {
        setRemoteProvider(remoteProvider, provider)
    }
}
