package com.syrania.unified.mobile.ui.screens.tools

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

private val remoteEntries = listOf(
    RemoteEntry("星河管理端", "管理端首页 · 订单 / 库存 / 财务", NetworkModule.ADMIN_URL),
    RemoteEntry("发布管理", "版本发布 · 公告 · 远程配置", NetworkModule.ADMIN_URL + "release"),
    RemoteEntry("轻量业务页面", "活动页 / 表单 / 报表等 H5 页面", NetworkModule.ADMIN_URL + "pages"),
)

/** 远程业务页：选一项后在内嵌 WebView 中打开 */
@Composable
fun WebPortalScreen(onBack: () -> Unit) {
    var current by remember { mutableStateOf<RemoteEntry?>(null) }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        val open = current
        if (open == null) {
            HBSimpleTopBar("远程业务页", onBack)
            remoteEntries.forEach { e ->
                HBCleanCard(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).clickable { current = e }) {
                    Text(e.title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Text(e.desc, color = HBColor.textSub, fontSize = 12.sp)
                    Text(e.url, color = HBColor.textLight, fontSize = 11.sp)
                }
            }
        } else {
            BackHandler { current = null }
            HBSimpleTopBar(open.title) { current = null }
            AndroidView(
                factory = { ctx ->
                    WebView(ctx).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        webViewClient = WebViewClient()
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { it.loadUrl(open.url) },
            )
        }
    }
}
