package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.RemotePrintConfig
import com.syrania.unified.mobile.data.local.RemotePrintConfigStore

private class BluetoothPrintSaveRemoteConfig(
    private val context: Context,
    private val remotePrint: MutableState<RemotePrintConfig>,
    private val remoteProvider: MutableState<String>,
    private val remoteEndpoint: MutableState<String>,
    private val remoteQueueName: MutableState<String>,
    private val remoteContact: MutableState<String>
) : Function0<Unit> {
    public override fun invoke() {
        val saved: RemotePrintConfig = RemotePrintConfigStore.save(
            getRemotePrint(remotePrint).copy(provider = getRemoteProvider(remoteProvider), endpoint = getRemoteEndpoint(remoteEndpoint), queueName = getRemoteQueueName(remoteQueueName), contact = getRemoteContact(remoteContact))
        )
        setRemotePrint(remotePrint, saved)
        setRemoteProvider(remoteProvider, getRemotePrint(remotePrint).provider)
        setRemoteEndpoint(remoteEndpoint, getRemotePrint(remotePrint).endpoint)
        setRemoteQueueName(remoteQueueName, getRemotePrint(remotePrint).queueName)
        setRemoteContact(remoteContact, getRemotePrint(remotePrint).contact)
        Toast.makeText(context, "已保存远程打印配置草稿", 0).show()
    }
}
