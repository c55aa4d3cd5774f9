/*
 * Wraps the permission check and device load as a no-argument callback, holding the launcher,
 * context, optional adapter and three shared states until it is invoked.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintSettings

internal class BluetoothPrintEnsurePermissionAndLoad(
    private val bluetoothPerm: ManagedActivityResultLauncher<String, Boolean>,
    private val context: Context,
    private val adapter: BluetoothAdapter?,
    private val devices: MutableState<List<PrintDevice>>,
    private val settings: MutableState<PrintSettings>,
    private val selected: MutableState<PrintDevice?>
) : Function0<Unit> {
    public override fun invoke() {
        // Each call passes all the held values unchanged to ensurePermissionAndLoad.
        ensurePermissionAndLoad(bluetoothPerm, context, adapter, devices, settings, selected)
    }
}
