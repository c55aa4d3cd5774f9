/*
 * Sets the remote provider state to the option string bound at construction; nothing is persisted
 * here.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class BluetoothPrintSetRemoteProvider(private val provider: String, private val remoteProvider: MutableState<String>) : Function0<Unit> {
    public override fun invoke() {
        remoteProvider.value = provider
    }
}
