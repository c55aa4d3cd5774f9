/*
 * Text-change handler for the remote contact field.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class BluetoothPrintSetRemoteContact(private val remoteContact: MutableState<String>) : Function1<String, Unit> {
    public override fun invoke(it: String) {
        // Input longer than 48 characters keeps only its first 48.
        remoteContact.value = it.take(48)
    }
}
