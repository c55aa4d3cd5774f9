/*
 * Text-change handler for the remote queue name field.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class BluetoothPrintSetRemoteQueueName(private val remoteQueueName: MutableState<String>) : Function1<String, Unit> {
    public override fun invoke(it: String) {
        // Longer input is cut to its first 48 characters.
        remoteQueueName.value = it.take(48)
    }
}
