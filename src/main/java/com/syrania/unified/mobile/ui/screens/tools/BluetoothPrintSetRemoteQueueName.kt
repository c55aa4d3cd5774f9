package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class BluetoothPrintSetRemoteQueueName(private val remoteQueueName: MutableState<String>) : Function1<String, Unit> {
    public override fun invoke(it: String) {
        setRemoteQueueName(remoteQueueName, it.take(48))
    }
}
