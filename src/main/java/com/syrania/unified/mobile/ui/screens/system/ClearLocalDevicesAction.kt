/*
 * Wipes this phone's stored device records, empties the on-screen list state so the screen updates
 * at once, and shows a short toast confirming the clear.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.DeviceRecord
import com.syrania.unified.mobile.data.local.DeviceRecordStore

internal class ClearLocalDevicesAction(
    private val ctx: Context,
    private val deviceRecords: MutableState<List<DeviceRecord>>,
) : () -> Unit {

    override fun invoke() {
        DeviceRecordStore.clear()
        deviceRecords.value = emptyList()
        Toast.makeText(ctx, "已清空本机设备记录", Toast.LENGTH_SHORT).show()
    }
}
