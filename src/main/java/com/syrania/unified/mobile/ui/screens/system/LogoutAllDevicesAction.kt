/*
 * Acts as a click action that forwards its captured coroutine scope, Android ID, device label,
 * context and state holders to recordDeviceDraft. It tags the call with the action code
 * logout_all, a user-facing label and a reason text sent to the server. Apart from these three
 * strings, it matches RevokeOtherDevicesAction.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syrania.unified.mobile.data.api.SecurityDeviceRow
import com.syrania.unified.mobile.data.local.SecurityActionDraft
import kotlinx.coroutines.CoroutineScope

internal class LogoutAllDevicesAction(
    private val scope: CoroutineScope,
    private val androidId: String,
    private val deviceLabel: String,
    private val ctx: Context,
    private val backendDevices: MutableState<List<SecurityDeviceRow>>,
    private val backendDeviceNote: MutableState<String>,
    private val name: State<String>,
    private val securityDrafts: MutableState<List<SecurityActionDraft>>,
) : () -> Unit {

    override fun invoke() {
        // Only action, label and serverReason are set here; every other argument is passed through
        // unchanged from the constructor, so the shared state lists are updated by
        // recordDeviceDraft itself.
        recordDeviceDraft(
            scope = scope,
            androidId = androidId,
            deviceLabel = deviceLabel,
            ctx = ctx,
            backendDevices = backendDevices,
            backendDeviceNote = backendDeviceNote,
            name = name,
            securityDrafts = securityDrafts,
            action = "logout_all",
            label = "全部设备重新登录",
            serverReason = "账号存在风险或设备遗失，请管理员强制全部设备下线后重新登录。",
        )
    }
}
