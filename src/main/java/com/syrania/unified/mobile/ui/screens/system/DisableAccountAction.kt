/*
 * Asks the server to disable the signed-in account using the entered password. run maps the
 * response to an error message via onResult. On code 0 it instead closes the dialog, shows a long
 * toast and calls logoutAndReturnToLogin.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.SelfDisableReq
import kotlinx.coroutines.CoroutineScope

/** 停用账号：需密码；成功后退出登录并返回登录页。 */
internal class DisableAccountAction(
    private val onResult: (String) -> Unit,
    private val ctx: Context,
    private val pwd: String,
    private val showDisableAccount: MutableState<Boolean>,
    private val scope: CoroutineScope,
) {
    suspend fun run() {
        // runCatching turns thrown errors into null, and that case is reported as the service
        // being unavailable.
        val resp = runCatching {
            NetworkModule.securityApi.selfDisable(SelfDisableReq(pwd))
        }.getOrNull()
        when {
            resp == null -> onResult("服务暂不可用，请稍后再试")
            resp.code == 0 -> {
                showDisableAccount.value = false
                Toast.makeText(ctx, "账号已停用，如需恢复请联系管理员", Toast.LENGTH_LONG).show()
                logoutAndReturnToLogin(scope)
            }
            else -> onResult(resp.msg ?: "注销失败，请检查密码")
        }
    }
}
