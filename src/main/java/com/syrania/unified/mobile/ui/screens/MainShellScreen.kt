package com.syrania.unified.mobile.ui.screens

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syrania.unified.mobile.MainActivity
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.UpdateCheckRecordStore
import com.syrania.unified.mobile.data.ws.ChatWs
import com.syrania.unified.mobile.notify.PushManager
import com.syrania.unified.mobile.ui.chat.ChatEvents
import com.syrania.unified.mobile.ui.screens.chat.ChatScreen
import com.syrania.unified.mobile.ui.screens.customer.CustomerScreen
import com.syrania.unified.mobile.ui.screens.home.HomeScreen
import com.syrania.unified.mobile.ui.screens.order.OrderScreen
import com.syrania.unified.mobile.ui.screens.profile.ProfileScreen
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.delay

private val TABS = listOf(
    TabItem("home", "首页", Icons.Outlined.Home),
    TabItem("chat", "会话", Icons.Outlined.Forum),
    TabItem("order", "订单", Icons.Outlined.ReceiptLong),
    TabItem("customer", "顾客", Icons.Outlined.People),
    TabItem("profile", "我的", Icons.Outlined.Person),
)

private fun parseStartupUpdate(data: Map<String, Any?>): StartupUpdateInfo? {
    val hasUpdate = data.startupUpdateBool("hasUpdate", "needUpdate")
    if (!hasUpdate) return null

    return StartupUpdateInfo(
        version = data.startupUpdateText("version", "versionName", "latestVersion").ifBlank { "新版本" },
        description = data.startupUpdateText("description", "releaseNote", "remark").ifBlank { "请按发布说明更新。" },
        downloadUrl = data.startupUpdateText("downloadUrl", "apkUrl", "url"),
        forceUpdate = data.startupUpdateBool("forceUpdate", "force", "isForce"),
    )
}

private fun Map<String, Any?>.startupUpdateText(vararg keys: String): String {
    keys.forEach { key ->
        val value = this[key]?.toString()?.trim().orEmpty()
        if (value.isNotEmpty() && value != "null") return value
    }
    return ""
}

private fun Map<String, Any?>.startupUpdateBool(vararg keys: String): Boolean {
    keys.forEach { key ->
        when (val value = this[key]) {
            is Boolean -> if (value) return true
            is Number -> if (value.toInt() != 0) return true
            is String -> if (value.trim().equals("true", ignoreCase = true) || value.trim() == "1" || value.trim() == "是") return true
            else -> if (value?.toString().equals("true", ignoreCase = true)) return true
        }
    }
    return false
}

@Composable
fun MainShellScreen(nav: NavController) {
    val context = LocalContext.current
    val currentState = rememberSaveable { mutableStateOf("home") }
    var current by currentState

    // MainActivity.jumpToTab(index)：0..4 = 首页、会话、订单、顾客、我的
    LaunchedEffect(Unit) {
        val requests = (context as? MainActivity)?.tabRequests ?: return@LaunchedEffect
        requests.collect { index -> TABS.getOrNull(index)?.let { current = it.key }; requests.resetReplayCache() }
    }

    // 返回键：非首页先回首页，首页内短时间再按一次退出
    var lastBackMs by remember { mutableStateOf(0L) }
    BackHandler(enabled = true) {
        if (current != "home") {
            current = "home"
            lastBackMs = 0L
        } else {
            val now = System.currentTimeMillis()
            if (now - lastBackMs < 3330) {
                (context as? Activity)?.finish()
            } else {
                lastBackMs = now
                Toast.makeText(context, "再按一次退出示例统一业务管理系统", Toast.LENGTH_SHORT).show()
            }
        }
    }

    val startupUpdateState = remember { mutableStateOf<StartupUpdateInfo?>(null) }
    var startupUpdate by startupUpdateState
    LaunchedEffect(Unit) {
        if (!ConfigStore.shouldCheckStartupUpdate()) return@LaunchedEffect
        ConfigStore.markStartupUpdateChecked()
        runCatching { NetworkModule.clientOpsApi.checkUpdate("hs_mobile", 2039) }
            .onSuccess { resp ->
                val data = resp.data ?: emptyMap()
                UpdateCheckRecordStore.recordSuccess(
                    source = "启动检查",
                    currentVersionName = "2.0.3.9",
                    currentVersionCode = 2039,
                    data = data,
                )
                parseStartupUpdate(data)?.let { startupUpdate = it }
            }
            .onFailure { e ->
                UpdateCheckRecordStore.recordFailure(
                    source = "启动检查",
                    currentVersionName = "2.0.3.9",
                    currentVersionCode = 2039,
                    errorMessage = e.message ?: "网络异常",
                )
            }
    }

    var banner by remember { mutableStateOf<ChatWs.IncomingMsg?>(null) }

    var chatUnread by remember { mutableStateOf(0) }
    LaunchedEffect(Unit) {
        ChatWs.incoming.collect { msg ->
            val convId = msg.sessionId.toLongOrNull()
            val isViewingChat = current == "chat" && convId != null && ChatEvents.currentConvId == convId
            if (!isViewingChat) {
                if (!msg.offline) PushManager.playDing(context)
                banner = msg
                if (current != "chat") chatUnread = chatUnread + 1
            }
        }
    }
    LaunchedEffect(banner) {
        if (banner != null) { delay(4000); banner = null }
    }
    LaunchedEffect(current) {
        if (current == "chat") chatUnread = 0
    }

    Box(modifier = Modifier.fillMaxSize()) {
    Scaffold(
        bottomBar = {
            Column {
                HorizontalDivider(color = HBColor.divider)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    TABS.forEach { item ->
                        val selected = item.key == current
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clickable { currentState.value = item.key }
                                .padding(vertical = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Box(contentAlignment = Alignment.TopEnd) {
                                Icon(
                                    item.icon,
                                    contentDescription = item.label,
                                    tint = if (selected) HBColor.primary else HBColor.textSub,
                                    modifier = Modifier.size(24.dp),
                                )
                                if (item.key == "chat" && chatUnread > 0) {
                                    Box(
                                        modifier = Modifier
                                            .offset(x = 10.dp, y = (-4).dp)
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(Color(0xFFFB5454))
                                            .padding(horizontal = 5.dp, vertical = 1.dp),
                                    ) {
                                        Text(
                                            if (chatUnread > 99) "99+" else chatUnread.toString(),
                                            color = Color.White,
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }
                                }
                            }
                            Spacer(Modifier.height(2.dp))
                            Text(
                                item.label,
                                color = if (selected) HBColor.primary else HBColor.textSub,
                                fontSize = 11.sp,
                                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                            )
                        }
                    }
                }
            }
        },
        containerColor = HBColor.bg,
    ) { inner ->
        Box(modifier = Modifier.fillMaxSize().padding(inner)) {
            when (current) {
                "home" -> HomeScreen(nav, onNavigate = { currentState.value = it })
                "chat" -> ChatScreen(nav)
                "order" -> OrderScreen(onOpenChat = { convId ->
                    ChatEvents.selectOrderConv(convId = convId)
                    chatUnread = 0
                    currentState.value = "chat"
                })
                "customer" -> CustomerScreen()
                "profile" -> ProfileScreen(nav)
            }
        }
    }

    // 顶部新消息 Banner：点击后切到会话页
    AnimatedVisibility(
        visible = banner != null,
        modifier = Modifier.align(Alignment.TopCenter),
        enter = slideInVertically(initialOffsetY = { -it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { -it }) + fadeOut(),
    ) {
        banner?.let { msg ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF1F1F1F))
                    .clickable {
                        banner = null
                        chatUnread = 0
                        currentState.value = "chat"
                    }
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(HBColor.primary),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Outlined.ChatBubbleOutline, contentDescription = "会话", tint = Color.White, modifier = Modifier.size(20.dp))
                }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(msg.title, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    Spacer(Modifier.height(2.dp))
                    Text(msg.body, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp, maxLines = 1)
                }
                Spacer(Modifier.width(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.AutoMirrored.Outlined.OpenInNew, contentDescription = "查看", tint = HBColor.primary, modifier = Modifier.size(14.dp))
                    Spacer(Modifier.width(4.dp))
                    Text("查看", color = HBColor.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }

    startupUpdate?.let { update ->
        val mustUpdateNow = update.forceUpdate && update.downloadUrl.isNotBlank()
        AlertDialog(
            onDismissRequest = { if (!mustUpdateNow) startupUpdate = null },
            confirmButton = {
                TextButton(
                    onClick = openUpdateAction(update, context, mustUpdateNow, startupUpdateState),
                ) { Text(if (update.downloadUrl.isBlank()) "稍后更新" else if (update.forceUpdate) "立即更新" else "更新") }
            },
            dismissButton = {
                if (!mustUpdateNow) TextButton(onClick = { startupUpdate = null }) { Text("稍后") }
            },
            title = { Text(if (update.forceUpdate) "发现重要更新" else "发现新版本") },
            text = {
                Column {
                    Text("版本 ${update.version}", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(8.dp))
                    Text(update.description, color = HBColor.textSub, fontSize = 13.sp, lineHeight = 19.sp)
                    if (update.forceUpdate) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            if (update.downloadUrl.isBlank()) "云端发布配置已标记强更，但暂未下发下载链接，请联系管理员确认正式包和下载页。" else "云端发布配置已标记强更，请先完成更新；当前弹窗不会通过空白处或稍后操作关闭。",
                            color = HBColor.primary,
                            fontSize = 12.sp,
                            lineHeight = 18.sp,
                        )
                    }
                }
            },
        )
    }

    }
}
