/*
 * Re-prints a past job. It builds a target printer from the history entry, falling back to the
 * selected printer for any blank field, then hands the entry's content and template to
 * sendToPrinter. The permission launcher, Bluetooth adapter, device list, settings, sending flag
 * and history state are passed through unchanged to sendToPrinter.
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

internal class ResendHistoryEntryAction(
    private val entry: PrintJobHistoryEntry,
    private val ctx: Context,
    private val selected: MutableState<PrintDevice?>,
    private val scope: CoroutineScope,
    private val bluetoothPerm: ManagedActivityResultLauncher<String, Boolean>,
    private val adapter: BluetoothAdapter?,
    private val devices: MutableState<List<PrintDevice>>,
    private val settings: MutableState<PrintSettings>,
    private val sending: MutableState<Boolean>,
    private val history: MutableState<List<PrintJobHistoryEntry>>
) : () -> Unit {
    override fun invoke() {
        // Fall back to the currently selected printer when the history entry has no device info
        val historyDevice = PrintDevice(
            name = entry.deviceName.ifBlank { selected.value?.name.orEmpty() },
            address = entry.deviceAddress.ifBlank { selected.value?.address.orEmpty() }
        )
        // The address is blank only when the entry lacks one and there is no selected printer with
        // an address, since orEmpty turns a null selection into a blank string. In that case only
        // a toast is shown and nothing is sent.
        if (historyDevice.address.isBlank()) {
            Toast.makeText(ctx, "历史记录缺少打印机地址", Toast.LENGTH_SHORT).show()
        } else {
            // Content and template come from the history entry, not the editor state, so the
            // resend repeats the recorded job as it was.
            sendToPrinter(
                scope = scope,
                ctx = ctx,
                bluetoothPerm = bluetoothPerm,
                adapter = adapter,
                devices = devices,
                settings = settings,
                selected = selected,
                sending = sending,
                history = history,
                device = historyDevice,
                content = entry.content,
                template = entry.template
            )
        }
    }
}
