/*
 * Saves the remote print form: the four edited text states are merged into the current config, the
 * result is persisted, and the stored config is written back to every state.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.RemotePrintConfig
import com.syrania.unified.mobile.data.local.RemotePrintConfigStore

internal class BluetoothPrintSaveRemoteConfig(
    private val context: Context,
    private val remotePrint: MutableState<RemotePrintConfig>,
    private val remoteProvider: MutableState<String>,
    private val remoteEndpoint: MutableState<String>,
    private val remoteQueueName: MutableState<String>,
    private val remoteContact: MutableState<String>
) : Function0<Unit> {
    public override fun invoke() {
        // copy keeps the other config fields, such as the enabled flag, from the current value.
        val saved: RemotePrintConfig = RemotePrintConfigStore.save(
            remotePrint.value.copy(provider = remoteProvider.value, endpoint = remoteEndpoint.value, queueName = remoteQueueName.value, contact = remoteContact.value)
        )
        remotePrint.value = saved
        // The edit fields are refilled from the saved config, so they show what the store returned
        // rather than what was typed.
        remoteProvider.value = remotePrint.value.provider
        remoteEndpoint.value = remotePrint.value.endpoint
        remoteQueueName.value = remotePrint.value.queueName
        remoteContact.value = remotePrint.value.contact
        // A short toast confirms the save.
        Toast.makeText(context, "已保存远程打印配置草稿", 0).show()
    }
}
