package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore

private class BluetoothPrintSetWidth58(private val settings: MutableState<PrintSettings>) : Function0<Unit> {
    public override fun invoke() {
        setSettings(settings, PrintSettingsStore.saveOptions(58, getSettings(settings).charsetName, getSettings(settings).autoCut))
    }
}
