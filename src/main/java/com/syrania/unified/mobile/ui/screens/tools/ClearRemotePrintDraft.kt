/*
 * Clears the stored remote print configuration and pushes the emptied values back into the
 * screen's state. The store's returned config replaces the whole object first, then each field's
 * own state is refilled from it, and a short toast confirms the clear.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.RemotePrintConfig
import com.syrania.unified.mobile.data.local.RemotePrintConfigStore

internal class ClearRemotePrintDraft(
    private val ctx: Context,
    private val remotePrint: MutableState<RemotePrintConfig>,
    private val remoteProvider: MutableState<String>,
    private val remoteEndpoint: MutableState<String>,
    private val remoteQueueName: MutableState<String>,
    private val remoteContact: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        remotePrint.value = RemotePrintConfigStore.clear()
        // Each field is read from remotePrint.value, so these lines rely on the assignment above
        // having already run.
        remoteProvider.value = remotePrint.value.provider
        remoteEndpoint.value = remotePrint.value.endpoint
        remoteQueueName.value = remotePrint.value.queueName
        remoteContact.value = remotePrint.value.contact
        Toast.makeText(ctx, "已清除远程打印配置草稿", Toast.LENGTH_SHORT).show()
    }
}
