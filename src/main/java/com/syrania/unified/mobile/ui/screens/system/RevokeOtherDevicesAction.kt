/*
 * Acts as a click action that forwards its captured coroutine scope, Android ID, device label,
 * context and state holders to recordDeviceDraft. It tags the call with the action code
 * revoke_device, a user-facing label and a server reason asking that the current device stay
 * signed in.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syrania.unified.mobile.data.api.SecurityDeviceRow
import com.syrania.unified.mobile.data.local.SecurityActionDraft
import kotlinx.coroutines.CoroutineScope

internal class RevokeOtherDevicesAction(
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
        // This call is identical to the one in LogoutAllDevicesAction except for the action code,
        // label and reason text. The action string is the only machine-readable value here that
        // tells the two requests apart.
        recordDeviceDraft(
            scope = scope,
            androidId = androidId,
            deviceLabel = deviceLabel,
            ctx = ctx,
            backendDevices = backendDevices,
            backendDeviceNote = backendDeviceNote,
            name = name,
            securityDrafts = securityDrafts,
            action = "revoke_device",
            label = "撤销其他登录设备",
            serverReason = "当前设备保留登录，请管理员核对并撤销该账号其他未知或闲置登录设备。",
        )
    }
}
