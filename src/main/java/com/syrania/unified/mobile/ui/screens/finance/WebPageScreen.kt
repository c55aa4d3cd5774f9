package com.syrania.unified.mobile.ui.screens.finance

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

/** 内嵌网页(路由 web/page?title&url):标题栏 + WebView 打开 url */
@Composable
fun WebPageScreen(title: String, url: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title, onBack)
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
