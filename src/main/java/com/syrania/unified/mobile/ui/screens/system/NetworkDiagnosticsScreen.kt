/*
 * Shows which service line the app uses and lets the user pull the remote configuration to switch
 * it. Pressing the pull button runs pullConfig, which calls the client ops config endpoint and
 * reads its "apiBase" value. A non-empty value is normalised and saved to ConfigStore, and the
 * diagnostic text is updated. The three remembered states are shared between pullConfig and the
 * layout: loading disables the button, result fills the diagnostics card, and apiOverride drives
 * the current-line row and chip.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.ui.util.endpointDisplay

import kotlinx.coroutines.launch

@Composable
fun NetworkDiagnosticsScreen(
    onBack: () -> Unit
) {
    // The scope belongs to this composition, so a pull still running when the screen leaves is
    // cancelled with it.
    val scope = rememberCoroutineScope()
    // While true, the button's clickable is disabled, so only one config request runs at a time.
    var loading by remember { mutableStateOf(false) }
    var result by remember { mutableStateOf("尚未拉取配置中心") }
    // Read from ConfigStore once on first composition; after that it changes only when pullConfig
    // reads the store back. A blank value means the default line is in use.
    var apiOverride by remember { mutableStateOf(ConfigStore.apiBaseOverride) }

    // Sets loading before launching so the button is disabled in the next frame, before the
    // request returns.
    fun pullConfig() {
        loading = true
        scope.launch {
            // Any exception from the request lands in onFailure, which changes only the result
            // text and leaves the stored override as it was.
            runCatching {
                NetworkModule.clientOpsApi.config()
            }.onSuccess { resp ->
                val remoteApi = resp.data?.get("apiBase")?.toString()?.trim().orEmpty()
                // An empty remote value keeps whatever override is already stored.
                if (remoteApi.isNotEmpty()) {
                    val normalized = if (remoteApi.endsWith("/")) remoteApi else "$remoteApi/"
                    // An address equal to the default line clears the override
                    ConfigStore.saveApiBase(
                        if (normalized == NetworkModule.BASE_URL) "" else normalized
                    )
                }
                // Reads back from the store rather than using normalized, so a cleared override
                // shows as blank and the chip returns to the default state.
                apiOverride = ConfigStore.apiBaseOverride
                // The message shows the trimmed remote value, not the slashed one that was saved.
                result = if (remoteApi.isNotEmpty()) {
                    "配置中心正常，${endpointDisplay(remoteApi, "服务线路")}"
                } else {
                    "配置中心正常，继续使用默认服务线路"
                }
            }.onFailure {
                // Falls back to a generic network-error text when the exception has no message.
                result = "配置中心失败: ${it.message ?: "网络异常"}"
            }
            // Runs after both success and failure, so the button is always re-enabled once the
            // request ends.
            loading = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar("网络与同步", onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("连接信息", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = HBColor.text)
                Spacer(modifier = Modifier.height(8.dp))
                // These two endpoints are fixed literals, so they stay the same after a pull. Only
                // the current-line row below reflects the override.
                Info("服务线路", endpointDisplay("https://api.service.example/", "业务服务"))
                Info("消息通道", endpointDisplay("wss://api.service.example/ws/chat", "实时消息通道"))
                Info("当前线路", if (apiOverride.isBlank()) "默认服务线路" else endpointDisplay(apiOverride, "备用服务线路"))
                Spacer(modifier = Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The chip is green (success) for the default line and uses the warning colour
                    // once an override is stored.
                    HBChip(if (apiOverride.isBlank()) "默认线路" else "已切换线路", if (apiOverride.isBlank()) HBColor.success else HBColor.warning)
                    // The weighted spacer pushes the pull button to the right edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Clip comes before background and clickable so the ripple stays inside the
                    // rounded shape. Padding comes after clickable so the touch area includes it.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(7.dp))
                            .background(HBColor.primary.copy(alpha = if (loading) 0.06f else 0.1f))
                            .clickable(enabled = !loading) { pullConfig() }
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // No content description, because the text next to the icon labels the
                        // button.
                        Icon(Icons.Outlined.Refresh, null, modifier = Modifier.width(16.dp).height(16.dp), tint = HBColor.primary)
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(
                            if (loading) "拉取中" else "拉取配置",
                            color = HBColor.primary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("诊断结果", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
                Spacer(modifier = Modifier.height(5.dp))
                // Shows the placeholder until the first pull, then the latest success or failure
                // message.
                Text(result, fontSize = 12.sp, lineHeight = 18.sp, color = HBColor.textSub)
            }
            Spacer(modifier = Modifier.height(10.dp))
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text("排查建议", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
                Spacer(modifier = Modifier.height(7.dp))
                Text("优先使用宽带切换备用线路，再回到本页拉取配置。", fontSize = 12.sp, lineHeight = 18.sp, color = HBColor.textSub)
                Spacer(modifier = Modifier.height(5.dp))
                Text("服务器 IP 和端口只在需要时显示，默认使用中文入口引导。", fontSize = 12.sp, lineHeight = 18.sp, color = HBColor.textSub)
                Spacer(modifier = Modifier.height(5.dp))
                Text("如果持续失败，请截图当前页并联系技术支持。", fontSize = 12.sp, lineHeight = 18.sp, color = HBColor.textSub)
            }
        }
    }
}

/**
 * A label above its value, used for each row of the connection card.
 */
@Composable
private fun Info(label: String, value: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(label, fontSize = 11.sp, color = HBColor.textLight)
        Text(value, fontSize = 12.sp, color = HBColor.text, fontWeight = FontWeight.Medium)
    }
}
