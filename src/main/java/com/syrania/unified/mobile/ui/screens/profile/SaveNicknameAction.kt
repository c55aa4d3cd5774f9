/*
 * Sends the trimmed display name to the server as nickname from a coroutine in scope, with
 * nameSaving acting as an in-flight guard. On a zero result code, it rewrites the TokenStore login
 * record with the new name and keeps the other stored values.
 */
package com.syrania.unified.mobile.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 显示姓名保存到服务端 nickname：
 *  - 成功后同步刷新 TokenStore
 *  - 失败时仅提示，本地仍保留输入值
 */
internal class SaveNicknameAction(
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val nameSaving: MutableState<Boolean>,
    private val displayName: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Returns early while a request is pending, so repeated taps send only one update.
        if (nameSaving.value) return
        val nick = displayName.value.trim()
        if (nick.isBlank()) {
            Toast.makeText(ctx, "请先填写显示姓名", Toast.LENGTH_SHORT).show()
            return
        }
        nameSaving.value = true
        scope.launch {
            val resp = runCatching { profileSelfApi.updateProfile(mapOf("nickname" to nick)) }
                .getOrNull()
            // The flag is reset before any outcome check, so every path, including a caught
            // network exception, re-enables saving.
            nameSaving.value = false
            if (resp == null) {
                Toast.makeText(ctx, "网络异常，保存失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // A nonzero code shows the server's msg when it is non-blank, and otherwise shows a
            // generic failure text.
            if (resp.code != 0) {
                Toast.makeText(ctx, resp.msg?.takeIf { it.isNotBlank() } ?: "保存失败", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // 同步本地缓存；失败不影响提示
            runCatching {
                TokenStore.saveLogin(TokenStore.getTokenSync(), TokenStore.getUserIdSync(), nick, TokenStore.getUserRoleSync(), TokenStore.getUserPhoneSync())
            }
            Toast.makeText(ctx, "显示姓名已同步到云端", Toast.LENGTH_SHORT).show()
        }
    }
}
