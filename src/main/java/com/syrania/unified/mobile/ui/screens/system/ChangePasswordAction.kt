/*
 * Sends a self-service password change and turns the response into UI effects. run calls the
 * security API once, then either reports an error string through onResult, or closes the
 * change-password dialog, shows a toast and hands off to logoutAndReturnToLogin.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.SelfChangePasswordReq
import kotlinx.coroutines.CoroutineScope

/** 修改密码；成功后退出登录并返回登录页。 */
internal class ChangePasswordAction(
    private val onResult: (String) -> Unit,
    private val ctx: Context,
    private val oldPwd: String,
    private val newPwd: String,
    private val showChangePwd: MutableState<Boolean>,
    private val scope: CoroutineScope,
) {
    suspend fun run() {
        // Any exception from the call becomes null, so a failed request lands in the
        // service-unavailable branch.
        val resp = runCatching {
            NetworkModule.securityApi.selfChangePassword(SelfChangePasswordReq(oldPwd, newPwd))
        }.getOrNull()
        when {
            resp == null -> onResult("服务暂不可用，请稍后再试")
            resp.code == 0 -> {
                showChangePwd.value = false
                Toast.makeText(ctx, "密码已修改，请重新登录", Toast.LENGTH_SHORT).show()
                logoutAndReturnToLogin(scope)
            }
            else -> onResult(resp.msg ?: "修改失败，请检查原密码")
        }
    }
}
