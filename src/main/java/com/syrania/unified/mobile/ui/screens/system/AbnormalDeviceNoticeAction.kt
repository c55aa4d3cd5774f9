/*
 * Wraps a fixed abnormal-device notice as a no-argument callback. Invoking it forwards the
 * caller's scope, device identity, name and phone states and the draft list state to
 * recordLoginDraft, along with a constant type, title and note.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syrania.unified.mobile.data.local.SecurityActionDraft
import kotlinx.coroutines.CoroutineScope

/** 生成异常设备提醒草稿。 */
internal class AbnormalDeviceNoticeAction(
    private val scope: CoroutineScope,
    private val androidId: String,
    private val deviceLabel: String,
    private val ctx: Context,
    private val name: State<String>,
    private val savedPhone: MutableState<String>,
    private val securityDrafts: MutableState<List<SecurityActionDraft>>,
) : () -> Unit {
    override fun invoke() {
        // Type, title and note are constants, so every invocation passes the same text; only the
        // contents of the passed states can differ between calls.
        recordLoginDraft(
            scope = scope,
            androidId = androidId,
            deviceLabel = deviceLabel,
            ctx = ctx,
            name = name,
            savedPhone = savedPhone,
            securityDrafts = securityDrafts,
            type = "abnormal_device",
            title = "异常设备提醒",
            note = "用户发现疑似异常登录设备，请管理员核对登录设备列表并评估是否强制重登。"
        )
    }
}
