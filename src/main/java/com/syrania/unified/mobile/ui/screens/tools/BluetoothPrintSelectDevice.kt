/*
 * Picks a printer: marks the device as selected and saves it as the default.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore

internal class BluetoothPrintSelectDevice(
    private val device: PrintDevice,
    private val selected: MutableState<PrintDevice?>,
    private val settings: MutableState<PrintSettings>
) : Function0<Unit> {
    public override fun invoke() {
        selected.value = device
        // The settings the store returns replace the state, so the screen shows the saved default.
        settings.value = PrintSettingsStore.saveDefaultDevice(device.name, device.address)
    }
}
