/*
 * Renders a settings menu: a top bar with a back action above a column of tappable cards, each
 * with a title and a one-line summary. SystemScreen holds no state. Each card hands a fixed route
 * string to onNavigate, so the caller's navigation decides what opens. SettingRow draws one card
 * and forwards its tap to the lambda it is given. onNavigate defaults to a no-op, so without it
 * the cards still react to touch but go nowhere.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

/** 系统设置页：列出各设置入口，点击后按路由跳转。 */
@Composable
fun SystemScreen(onBack: () -> Unit, onNavigate: (String) -> Unit = {}) {
    // The outer column paints the theme background across the full screen and keeps the top bar
    // outside the 12dp inner padding.
    Column(Modifier.fillMaxSize().background(HBColor.Bg)) {
        HBSimpleTopBar("系统设置", onBack)
        // This column has no scroll modifier, so cards that don't fit below the top bar can't be
        // reached.
        Column(Modifier.fillMaxSize().padding(12.dp)) {
            SettingRow(
                "消息推送",
                "新消息即时推送 / 震动提醒 / 语音播报",
            ) { onNavigate("system/notifications") }
            SettingRow(
                "安全中心",
                "快速登录 / 本机设备 / 生物识别",
            ) { onNavigate("system/security") }
            SettingRow(
                "权限管理",
                "当前角色 / 移动菜单 / 员工模块",
            ) { onNavigate("system/role-permission") }
            SettingRow(
                "隐私与权限",
                "相机 / 定位 / 通知 / 图片权限说明",
            ) { onNavigate("system/permissions") }
            SettingRow(
                "运行健康",
                "相机 / 定位 / 通知 / 蓝牙 / 电池 / 网络自检",
            ) { onNavigate("system/runtime-health") }
            SettingRow(
                "多端同步",
                "云端通道 / 本机草稿 / 弱网缓存",
            ) { onNavigate("system/sync-status") }
            SettingRow(
                "会话缓存",
                "会话列表快照 / 本机标签 / 缓存清理",
            ) { onNavigate("system/chat-cache") }
            SettingRow(
                "网络与同步",
                "服务线路 / 配置中心 / 实时消息诊断",
            ) { onNavigate("system/network") }
            // Unlike the other rows, this route uses the "module/" prefix instead of "system/", so
            // it has to match a route registered under that prefix.
            SettingRow(
                "外部系统对接",
                "第三方 ERP / 电商平台(吉客云·旺店通·金蝶)订单/财务同步",
            ) { onNavigate("module/erp-integration") }
            SettingRow(
                "意见反馈",
                "问题反馈 / 投诉建议 / 本机草稿",
            ) { onNavigate("system/feedback") }
            SettingRow(
                "关于与更新",
                "v2.0.3.9 · 检查移动端更新",
            ) { onNavigate("system/about-update") }
        }
    }
}

@Composable
private fun SettingRow(title: String, subtitle: String, onClick: () -> Unit = {}) {
    // Modifier order matters here. The first padding makes the 4dp gaps outside the clip. The clip
    // comes before background and clickable, so the white fill and ripple stay inside the rounded
    // corners. The 14dp padding comes after clickable, so the padded area is tappable too.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(14.dp)
    ) {
        Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = HBColor.Text)
        Spacer(Modifier.height(3.dp))
        Text(subtitle, fontSize = 11.sp, color = HBColor.TextSub)
    }
}
