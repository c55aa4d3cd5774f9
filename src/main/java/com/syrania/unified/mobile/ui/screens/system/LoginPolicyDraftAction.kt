/*
 * Snapshots the current local login policy into a draft request. Invoking it reads localPolicy
 * once and renders its three switches as text. It forwards that text, plus the caller's scope,
 * device and user states, to recordLoginDraft under the type "login_policy".
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syrania.unified.mobile.data.local.LoginSecurityPolicy
import com.syrania.unified.mobile.data.local.SecurityActionDraft
import kotlinx.coroutines.CoroutineScope

/** 把当前登录策略打包成草稿。 */
internal class LoginPolicyDraftAction(
    private val localPolicy: MutableState<LoginSecurityPolicy>,
    private val scope: CoroutineScope,
    private val androidId: String,
    private val deviceLabel: String,
    private val ctx: Context,
    private val name: State<String>,
    private val savedPhone: MutableState<String>,
    private val securityDrafts: MutableState<List<SecurityActionDraft>>,
) : () -> Unit {
    override fun invoke() {
        // Reading the value once keeps all three flags from the same policy snapshot.
        val lp = localPolicy.value
        // Each flag becomes 允许/开启 or 关闭. For example, allowSmsLogin=false yields "短信登录：关闭；" at the
        // start of the note.
        recordLoginDraft(
            scope = scope,
            androidId = androidId,
            deviceLabel = deviceLabel,
            ctx = ctx,
            name = name,
            savedPhone = savedPhone,
            securityDrafts = securityDrafts,
            type = "login_policy",
            title = "登录策略下发申请",
            note = "短信登录：${if (lp.allowSmsLogin) "允许" else "关闭"}；" +
                "敏感操作二次验证：${if (lp.requireBiometricForSensitive) "开启" else "关闭"}；" +
                "异常设备提醒：${if (lp.abnormalDeviceNotice) "开启" else "关闭"}。请管理员核对是否下发为账号或角色策略。"
        )
    }
}
