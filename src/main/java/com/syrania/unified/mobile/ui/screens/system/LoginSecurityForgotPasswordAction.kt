/*
 * Files a forgot-password help request as a security draft. It passes a fixed type, title and note
 * to recordLoginDraft, together with the device, user and state values it holds.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.syrania.unified.mobile.data.local.SecurityActionDraft

import kotlinx.coroutines.CoroutineScope

internal class LoginSecurityForgotPasswordAction(
    private val scope: CoroutineScope,
    private val androidId: String,
    private val deviceLabel: String,
    private val ctx: Context,
    private val name: State<String>,
    private val savedPhone: MutableState<String>,
    private val securityDrafts: MutableState<List<SecurityActionDraft>>
) : () -> Unit {
    override fun invoke() {
        // Named arguments keep the fixed type, title and note apart. The note asks an
        // administrator to verify the user's identity and help reset the password.
        recordLoginDraft(
            scope = scope,
            androidId = androidId,
            deviceLabel = deviceLabel,
            ctx = ctx,
            name = name,
            savedPhone = savedPhone,
            securityDrafts = securityDrafts,
            type = "forgot_password",
            title = "找回密码协助",
            note = "用户忘记密码或无法通过短信验证码登录，请管理员核验身份后协助重置。"
        )
    }
}
