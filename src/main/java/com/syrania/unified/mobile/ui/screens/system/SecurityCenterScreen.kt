package com.syrania.unified.mobile.ui.screens.system

import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.local.AuthorizationContactStore
import com.syrania.unified.mobile.data.local.SecurityActionDraftStore
import com.syrania.unified.mobile.data.local.SecurityActionDraftSummary
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistItem
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistStore
import com.syrania.unified.mobile.data.local.SecurityBackendChecklistSummary
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.utils.BiometricHelper
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun SecurityCenterScreen(onBack: () -> Unit, onNavigate: (String) -> Unit = {}) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userName by TokenStore.userNameFlow.collectAsState(initial = "")
    val userRole by TokenStore.userRoleFlow.collectAsState(initial = "")
    var savedPhone by remember { mutableStateOf(TokenStore.getSavedPhoneSync()) }
    val biometricAvailable = remember { BiometricHelper.canUse(context) }
    // Last six characters of ANDROID_ID, shown as the device tail
    val deviceTail = remember {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        id.takeLast(6)
    }
    val actionSummary = remember { SecurityActionDraftStore.summary() }
    val authorizationContact = AuthorizationContactStore.load()
    var backendChecklist by remember { mutableStateOf(SecurityBackendChecklistStore.list()) }
    val backendChecklistSummary = remember(backendChecklist) { SecurityBackendChecklistStore.summary() }
    val focus = remember(authorizationContact, backendChecklistSummary, savedPhone) {
        securityFocusOf(actionSummary, authorizationContact != null, backendChecklistSummary, savedPhone, biometricAvailable)
    }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title = "安全中心", onBack = onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text(text = userName.ifEmpty { "当前账号" }, color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(4.dp))
                Text(text = userRole.ifEmpty { "角色未同步" }, color = HBColor.textSub, fontSize = 12.sp)
                Spacer(Modifier.height(10.dp))
                Row {
                    HBChip(text = "v2.0.3.9", color = HBColor.primary)
                    Spacer(Modifier.width(8.dp))
                    HBChip(text = if (biometricAvailable) "支持生物识别" else "未检测到生物识别", color = if (biometricAvailable) HBColor.success else HBColor.textLight)
                }
            }
            Spacer(Modifier.height(10.dp))
            SecurityFocusCard(focus = focus, onAction = { route -> if (route != null) onNavigate(route) })
            Spacer(Modifier.height(10.dp))
            StatusCard(title = "本机设备", value = "${Build.BRAND} ${Build.MODEL} · 系统 ${Build.VERSION.RELEASE}", desc = "设备尾号 $deviceTail")
            StatusCard(title = "快速登录", value = if (savedPhone.isNotEmpty()) "已保存账号 $savedPhone" else "未开启", desc = "新保存的凭据已使用系统安全区加密")
            StatusCard(title = "登录策略", value = "管理员建议使用密码登录", desc = "安全请求已可登记；强制执行仍以云端会话策略为准")
            StatusCard(
                title = "授权联系人",
                value = authorizationContact?.name?.ifBlank { "已设置" } ?: "未设置",
                desc = "用于敏感操作授权人、授权员工和审批流的本机预设。"
            )
            StatusCard(
                title = "安全操作草稿",
                value = if (actionSummary.total > 0) "${actionSummary.total} 个待处理" else "暂无",
                desc = "服务暂不可用时才保存在本机；正常情况下会优先提交安全请求。"
            )
            StatusCard(
                title = "账号安全闭环",
                value = "${backendChecklistSummary.confirmedCount}/${backendChecklistSummary.total} 项已确认",
                desc = "设备登记、撤销请求和安全动作请求已接入，强制退出和审批流继续核对。"
            )
            Spacer(Modifier.height(10.dp))
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                ActionRow(title = "账号切换", desc = "最近账号 / 退出后预填手机号", onClick = { onNavigate("system/account-switch") })
                Spacer(Modifier.height(8.dp))
                ActionRow(title = "授权联系人", desc = "选择授权人 / 安全审批资料", onClick = { onNavigate("system/authorization-contact") })
                Spacer(Modifier.height(8.dp))
                ActionRow(title = "设备管理", desc = "查看本机设备、账号和设备撤销接入状态", onClick = { onNavigate("system/devices") })
                Spacer(Modifier.height(8.dp))
                ActionRow(title = "登录安全策略", desc = "密码 / 短信 / 生物识别 / 快速登录", onClick = { onNavigate("system/login-security") })
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("账号安全闭环清单", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(3.dp))
                        Text("用于核对设备列表、撤销请求、改密/注销/策略请求和强制退出能力。", color = HBColor.textSub, fontSize = 11.sp, lineHeight = 16.sp)
                    }
                    Row(
                        Modifier
                            .clickable {
                                SecurityBackendChecklistStore.reset()
                                backendChecklist = SecurityBackendChecklistStore.list()
                                Toast.makeText(context, "已恢复默认安全闭环清单", Toast.LENGTH_SHORT).show()
                            }
                            .padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Outlined.Refresh, contentDescription = "重置", tint = HBColor.primary, modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("重置", color = HBColor.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                Spacer(Modifier.height(8.dp))
                backendChecklist.forEachIndexed { index, item ->
                    if (index > 0) Spacer(Modifier.height(8.dp))
                    SecurityBackendChecklistRow(
                        item = item,
                        onToggle = {
                            SecurityBackendChecklistStore.setConfirmed(item.key, !item.confirmed)
                            backendChecklist = SecurityBackendChecklistStore.list()
                        }
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("清除本机快速登录", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(3.dp))
                        Text("会清除本机保存账号和生物识别快速登录凭据，不影响当前登录状态。", color = HBColor.textSub, fontSize = 11.sp)
                    }
                    Row(
                        Modifier
                            .clickable {
                                scope.launch {
                                    TokenStore.clearSavedPhone()
                                    savedPhone = TokenStore.getSavedPhoneSync()
                                    Toast.makeText(context, "本机快速登录已清除", Toast.LENGTH_SHORT).show()
                                }
                            }
                            .padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Outlined.Delete, contentDescription = "清除", tint = HBColor.danger, modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(4.dp))
                        Text("清除", color = HBColor.danger, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

@Composable
private fun SecurityFocusCard(
    focus: SecurityFocus,
    onAction: (String?) -> Unit
) {
    HBCleanCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .background(focus.color.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                Text("安", color = focus.color, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(focus.title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(3.dp))
                Text(focus.desc, color = HBColor.textSub, fontSize = 11.sp, lineHeight = 16.sp)
            }
            Spacer(Modifier.width(10.dp))
            Text(
                text = focus.actionText,
                color = focus.color,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clickable(enabled = focus.route != null) { onAction(focus.route) }
                    .padding(horizontal = 8.dp, vertical = 6.dp)
            )
        }
    }
}

private fun securityFocusOf(
    actionSummary: SecurityActionDraftSummary,
    hasAuthorizationContact: Boolean,
    backendChecklistSummary: SecurityBackendChecklistSummary,
    savedPhone: String,
    biometricAvailable: Boolean
): SecurityFocus {
    val pendingChecks = (backendChecklistSummary.total - backendChecklistSummary.confirmedCount).coerceAtLeast(0)
    return when {
        actionSummary.deviceCount > 0 -> SecurityFocus(
            title = "先处理设备安全草稿",
            desc = "${actionSummary.deviceCount} 个设备撤销/全部下线草稿待交接 · 最近 ${formatSecurityFocusTime(actionSummary.latestAt)}",
            actionText = "去设备",
            route = "system/devices",
            color = HBColor.danger
        )
        actionSummary.passwordCount + actionSummary.policyCount > 0 -> SecurityFocus(
            title = "核对登录安全草稿",
            desc = "${actionSummary.passwordCount + actionSummary.policyCount} 个改密/策略草稿待处理 · 最近 ${formatSecurityFocusTime(actionSummary.latestAt)}",
            actionText = "去策略",
            route = "system/login-security",
            color = HBColor.warning
        )
        actionSummary.accountCount > 0 -> SecurityFocus(
            title = "账号注销申请待交接",
            desc = "${actionSummary.accountCount} 个账号注销相关草稿保存在本机，需要管理员复核。",
            actionText = "去策略",
            route = "system/login-security",
            color = HBColor.danger
        )
        !hasAuthorizationContact -> SecurityFocus(
            title = "补齐授权联系人",
            desc = "敏感操作授权人尚未设置，建议先选择一个内部审批联系人。",
            actionText = "去设置",
            route = "system/authorization-contact",
            color = HBColor.primary
        )
        pendingChecks > 0 -> SecurityFocus(
            title = "继续核对安全闭环",
            desc = "$pendingChecks 项账号安全能力尚未确认，设备列表、撤销和策略下发需要继续核对。",
            actionText = "看清单",
            color = HBColor.warning
        )
        savedPhone.isBlank() && biometricAvailable -> SecurityFocus(
            title = "可配置快速登录",
            desc = "本机支持生物识别，但尚未保存快速登录账号，可在登录安全策略中配置。",
            actionText = "去策略",
            route = "system/login-security",
            color = HBColor.success
        )
        else -> SecurityFocus(
            title = "安全状态稳定",
            desc = "暂无本机安全草稿，授权联系人和核对清单已基本就绪。",
            actionText = "已就绪",
            color = HBColor.success
        )
    }
}

private fun formatSecurityFocusTime(ms: Long): String {
    if (ms <= 0L) return "无"
    return SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
}

@Composable
private fun SecurityBackendChecklistRow(
    item: SecurityBackendChecklistItem,
    onToggle: () -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(HBColor.cardSoft)
            .clickable { onToggle() }
            .padding(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(item.title, color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(3.dp))
                Text(item.capability, color = HBColor.textSub, fontSize = 11.sp, lineHeight = 16.sp)
            }
            HBChip(
                text = if (item.confirmed) "已确认" else "待确认",
                color = if (item.confirmed) HBColor.success else HBColor.warning
            )
        }
        Spacer(Modifier.height(5.dp))
        Text(item.suggestedEndpoint, color = HBColor.textLight, fontSize = 10.sp)
    }
}

@Composable
private fun ActionRow(title: String, desc: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) { Text(title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold); Spacer(Modifier.height(3.dp)); Text(desc, color = HBColor.textSub, fontSize = 11.sp) }
        HBRightChevron(color = HBColor.textDisabled)
    }
}

@Composable
private fun StatusCard(title: String, value: String, desc: String) {
    HBCleanCard(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(title, color = HBColor.textSub, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(5.dp))
        Text(value, color = HBColor.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(4.dp))
        Text(desc, color = HBColor.textLight, fontSize = 11.sp)
    }
}

private data class SecurityFocus(
    val title: String,
    val desc: String,
    val actionText: String,
    val route: String? = null,
    val color: Color
)
