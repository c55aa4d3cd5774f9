/*
 * Implements () -> Unit so it can be handed over as a plain callback; each call rereads
 * TokenStore, so later credential changes take effect.
 */
package com.syrania.unified.mobile.ui.screens.login

import com.syrania.unified.mobile.data.local.TokenStore

/**
 * 自动登录动作：读 TokenStore 当前保存的 phone/pwd，两者都非空时直接调 VM.login，
 * 否则什么也不做。
 */
internal class AutoLoginAction(
    private val vm: LoginViewModel,
) : () -> Unit {
    override fun invoke() {
        val savedPhone = TokenStore.savedPhoneSync
        val savedPwd = TokenStore.savedPwdSync
        if (savedPhone.isNotEmpty() && savedPwd.isNotEmpty()) {
            vm.login(savedPhone, savedPwd)
        }
    }
}
