/*
 * Drives the login screen through one LoginState flow: each public entry point checks its input on
 * the calling thread, sets an error and returns, or sets loading and starts a coroutine on
 * viewModelScope. The coroutines call the auth API or the body helpers, and on success store the
 * session in TokenStore before flagging success. SMS sending is gated by smsSending and
 * smsCountdown. Fields such as smsTip, autoFillCode and switchToPassword are one-shot signals that
 * the UI resets through the consume methods.
 */
package com.syrania.unified.mobile.ui.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrania.unified.mobile.data.api.LoginReq
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.api.SaLoginReq
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// 登录界面 ViewModel
// 负责：手机号+密码登录、获取验证码、验证码登录、合作商登录
// 登录成功后：token + userId + name + role + 手机号存储到 TokenStore
class LoginViewModel : ViewModel() {

    /**
     * Single mutable source of truth, and state is its read-only view for the UI.
     */
    private val _state = MutableStateFlow(LoginState())
    val state: StateFlow<LoginState> = _state

    // 手机号+密码登录（填写用户名时走 saLogin，否则先尝试管理员登录，失败再回退普通登录）
    // 登录成功后提取 token + userId + name + role，存储到 TokenStore
    fun login(phone: String, password: String, username: String = "") {
        if (phone.isBlank() || password.isBlank()) {
            _state.update { it.copy(error = "请填写手机号和密码") }
            return
        }
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                val resp = if (username.isNotBlank()) {
                    NetworkModule.authApi.saLogin(SaLoginReq(username.trim(), phone.trim(), password))
                } else {
                    // runCatching swallows any admin-login exception, so the ordinary login runs
                    // when the admin call throws or returns a non-zero code. An exception from
                    // that fallback reaches the outer catch.
                    val adminResult = runCatching { NetworkModule.authApi.adminLogin(LoginReq(phone, password)) }
                    adminResult.getOrNull()?.takeIf { it.code == 0 } ?: NetworkModule.authApi.login(LoginReq(phone, password))
                }
                if (resp.code == 0) {
                    // The top-level token wins over data["token"], and a code-0 reply with no
                    // token is still treated as a failure.
                    val token = resp.token ?: (resp.data?.get("token") as? String ?: "")
                    if (token.isNotEmpty()) {
                        // A numeric userId in data, e.g. 42.0, becomes 42L and then "42". If it is
                        // absent, "0" is stored.
                        val userId = (resp.userId ?: (resp.data?.get("userId") as? Number)?.toLong() ?: 0L).toString()
                        val name = resp.name ?: (resp.data?.get("name") as? String ?: "")
                        val role = resp.role ?: (resp.data?.get("role") as? String ?: "")
                        // The phone saved here is the untrimmed input, even on the saLogin path,
                        // which sent the trimmed value.
                        TokenStore.saveLogin(token, userId, name, role, phone)
                        TokenStore.saveCredential(phone = phone, password = password)
                        _state.update { it.copy(loading = false, success = true) }
                    } else {
                        _state.update { it.copy(loading = false, error = resp.msg ?: "登录失败") }
                    }
                } else {
                    _state.update { it.copy(loading = false, error = resp.msg ?: "登录失败") }
                }
            } catch (e: Exception) {
                // Every exception, including a failure of the fallback login, ends up here and
                // clears loading.
                _state.update { it.copy(loading = false, error = "网络错误: ${e.message}") }
            }
        }
    }

    // 获取短信验证码（通用，品牌可选：syrania=合作商）
    fun sendSmsCode(phone: String, brand: String? = null) {
        // Repeat taps while a send is in flight or the countdown is running are ignored silently,
        // without an error.
        if (_state.value.smsCountdown > 0 || _state.value.smsSending) return
        // Requires exactly 11 characters that Char.isDigit accepts. For example, a 10-digit
        // "1380013800" is rejected before any request.
        if (phone.length != 11 || !phone.all { it.isDigit() }) {
            _state.update { it.copy(error = "请输入正确的 11 位手机号") }
            return
        }
        _state.update { it.copy(smsSending = true, error = null) }
        viewModelScope.launch {
            sendSmsCodeBody(phone, brand)
            // smsSending is cleared only after sendSmsCodeBody returns, which keeps the guard
            // above closed for the whole request.
            _state.update { it.copy(smsSending = false) }
        }
    }

    // 发送合作商短信验证码
    fun sendPartnerSmsCode(phone: String) {
        sendSmsCode(phone, "syrania")
    }

    // 短信倒计时：每秒减一，直到 0
    internal fun startCountdown() {
        viewModelScope.launch {
            // The check comes before each delay, so a countdown already at 0 starts no loop, and a
            // countdown of 60 takes about 60 one-second ticks.
            while (_state.value.smsCountdown > 0) {
                delay(1000)
                _state.update { it.copy(smsCountdown = it.smsCountdown - 1).let { s ->
                    if (s.smsCountdown < 0) s.copy(smsCountdown = 0) else s
                }}
            }
        }
    }

    // 短信验证码登录
    // 登录成功后提取 token + userId + name + role，存储到 TokenStore
    fun smsLogin(phone: String, code: String) {
        if (phone.length != 11 || !phone.all { it.isDigit() }) {
            _state.update { it.copy(error = "请输入正确的 11 位手机号") }
            return
        }
        if (code.isBlank()) {
            _state.update { it.copy(error = "请输入验证码") }
            return
        }
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch { smsLoginBody(phone, code) }
    }

    // 合作商登录（手机号 + 密码 + 短信验证码）
    // 登录成功后提取 token + userId + name + role，存储到 TokenStore
    fun partnerLogin(phone: String, password: String, code: String) {
        if (phone.length != 11 || !phone.all { it.isDigit() }) {
            _state.update { it.copy(error = "请输入正确的 11 位手机号") }
            return
        }
        if (password.isBlank()) {
            _state.update { it.copy(error = "请输入合作商登录密码") }
            return
        }
        if (code.isBlank()) {
            _state.update { it.copy(error = "请输入短信验证码") }
            return
        }
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch { partnerLoginBody(phone, password, code) }
    }

    /**
     * Lets same-module helpers change state atomically. MutableStateFlow.update may call f more
     * than once under contention, so f should have no side effects.
     */
    internal fun setState(f: (LoginState) -> LoginState) = _state.update(f)

    // 生物识别通过后用本机保存的账号密码登录
    fun loginByBiometric() = AutoLoginAction(this)()

    /**
     * Resets smsTip after the UI has shown it, so the tip appears only once.
     */
    fun consumeSmsTip() {
        _state.update { it.copy(smsTip = null) }
    }

    // 消费自动填充的手机号
    fun consumeAutoFill() {
        // Clears autoFillCode once the UI has used it.
        _state.update { it.copy(autoFillCode = null) }
    }

    fun consumeSwitchToPassword() {
        // Resets the switchToPassword signal after the UI has changed mode.
        _state.update { it.copy(switchToPassword = false) }
    }

}
