/*
 * Sets the saved paper width to 58, keeping the current charset and auto-cut, and puts the
 * settings the store returns into state.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore

internal class BluetoothPrintSetWidth58(private val settings: MutableState<PrintSettings>) : Function0<Unit> {
    public override fun invoke() {
        settings.value = PrintSettingsStore.saveOptions(58, settings.value.charsetName, settings.value.autoCut)
    }
}
