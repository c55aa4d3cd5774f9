/*
 * Reacts to each emitted Unit by clearing stored tokens, showing a short toast saying the login
 * has expired, and sending the user to login with an emptied back stack.
 */
package com.syrania.unified.mobile.ui.navigation

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** 登录过期事件收集器 */
internal class TokenExpiredCollector(
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val nav: NavHostController
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Failures while clearing are swallowed so the toast and the navigation still run.
        runCatching { TokenStore.clear() }
        Toast.makeText(ctx, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
        nav.navigate("login") { popUpTo(0) { inclusive = true } }
    }
}
