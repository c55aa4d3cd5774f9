package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class BluetoothPrintSetRemoteContact(private val remoteContact: MutableState<String>) : Function1<String, Unit> {
    public override fun invoke(it: String) {
        setRemoteContact(remoteContact, it.take(48))
    }
}
