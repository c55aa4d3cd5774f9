package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.RowScope

/**
 * Zero-argument callback that opens the system Bluetooth settings screen using the given context.
 */
internal class BluetoothPrintOpenBluetoothSettings(private val rowScope: RowScope, private val context: Context) : Function0<Unit> {
    public override fun invoke() {
        // A failure to open the system Bluetooth settings is ignored.
        runCatching { context.startActivity(Intent("android.settings.BLUETOOTH_SETTINGS")) }
    }
}
