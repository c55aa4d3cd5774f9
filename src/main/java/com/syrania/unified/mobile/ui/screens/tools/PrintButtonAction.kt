/*
 * Handles a press of the print button by choosing one of three outcomes. With no printer selected
 * it only shows a toast; without the connect permission it hands off to the permission-and-load
 * helper; otherwise it sends the job to the selected printer. Text and template are read at press
 * time, so the latest edits are what get sent.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.PrintJobHistoryEntry
import com.syrania.unified.mobile.data.local.PrintSettings
import kotlinx.coroutines.CoroutineScope

internal class PrintButtonAction(
    private val ctx: Context,
    private val selected: MutableState<PrintDevice?>,
    private val bluetoothPerm: ManagedActivityResultLauncher<String, Boolean>,
    private val adapter: BluetoothAdapter?,
    private val devices: MutableState<List<PrintDevice>>,
    private val settings: MutableState<PrintSettings>,
    private val customText: MutableState<String>,
    private val template: MutableState<String>,
    private val scope: CoroutineScope,
    private val sending: MutableState<Boolean>,
    private val history: MutableState<List<PrintJobHistoryEntry>>,
) : () -> Unit {
    override fun invoke() {
        // Reading the selection once into a local lets the null check smart-cast it, so the device
        // passed below is the same one checked here.
        val device = selected.value
        if (device == null) {
            Toast.makeText(ctx, "请先选择已配对打印机", Toast.LENGTH_SHORT).show()
        } else {
            if (!hasConnectPermission(ctx)) {
                // No job is sent from this branch; sendToPrinter is reached only on a press where
                // the permission check passes.
                ensurePermissionAndLoad(
                    bluetoothPerm,
                    ctx,
                    adapter,
                    devices,
                    settings,
                    selected,
                )
            } else {
                // customText and template are passed as plain values read now, while sending and
                // history go in as state holders.
                sendToPrinter(
                    scope,
                    ctx,
                    bluetoothPerm,
                    adapter,
                    devices,
                    settings,
                    selected,
                    sending,
                    history,
                    device,
                    customText.value,
                    template.value,
                )
            }
        }
    }
}
