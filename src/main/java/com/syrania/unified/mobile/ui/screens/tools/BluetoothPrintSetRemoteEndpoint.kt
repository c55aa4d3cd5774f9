/*
 * Text-change handler that stores the remote endpoint field exactly as typed, with no length
 * limit.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class BluetoothPrintSetRemoteEndpoint(private val remoteEndpoint: MutableState<String>) : Function1<String, Unit> {
    public override fun invoke(it: String) {
        remoteEndpoint.value = it
    }
}
