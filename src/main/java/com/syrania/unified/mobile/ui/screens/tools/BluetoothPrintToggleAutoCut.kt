/*
 * Flips the saved auto-cut option while keeping the current paper width and charset; the settings
 * the store returns replace the state, so the toggle shows the persisted value.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintSettings
import com.syrania.unified.mobile.data.local.PrintSettingsStore

internal class BluetoothPrintToggleAutoCut(private val settings: MutableState<PrintSettings>) : Function0<Unit> {
    public override fun invoke() {
        settings.value = PrintSettingsStore.saveOptions(
                settings.value.paperWidth,
                settings.value.charsetName,
                settings.value.autoCut.not()
            )
    }
}
