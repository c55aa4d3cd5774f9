package com.syrania.unified.mobile.ui.screens.tools

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

/** 工具中心 · 业务员/客服 现场场景常用工具快捷入口 */
@Composable
fun ToolsScreen(onBack: () -> Unit, onNavigate: (String) -> Unit = {}) {
    val context = LocalContext.current
    var loc by remember { mutableStateOf("") }
    val locPerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val l = getLastLocation(context)
            loc = if (l == null) "无法获取定位，请开启系统定位"
            else "纬度 %.5f 经度 %.5f".format(l.latitude, l.longitude)
        }
    }

    Column(
        Modifier.fillMaxSize().background(HBColor.bg).verticalScroll(rememberScrollState())
    ) {
        HBSimpleTopBar("工具中心", onBack)

        Text("业务员/客服 现场场景常用工具", Modifier.padding(horizontal = 18.dp, vertical = 12.dp),
            color = HBColor.textSub, fontSize = 12.sp)

        Card("扫码助手", "扫码登录码 / 业务链接 / 商品条码 / 收货签收",
            onClick = { onNavigate("module/scan-assistant") }, extra = ComposableSingletonsToolsScreenKt1)
        Card("现场凭证", "投诉照 / 签收凭证 / 盘点差异 / 入库异常",
            onClick = { onNavigate("module/photo-evidence") }, extra = ComposableSingletonsToolsScreenKt2)
        Card("现场定位", "业务员拜访打卡 / 合作商位置认证",
            onClick = {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                    val l = getLastLocation(context)
                    loc = if (l == null) "无法获取定位，请开启系统定位"
                    else "纬度 %.5f 经度 %.5f".format(l.latitude, l.longitude)
                } else locPerm.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }) {
            if (loc.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(loc, color = HBColor.primary, fontSize = 11.sp)
            }
        }
        Card("拜访打卡", "选顾客 + 扫码 + 拍照 + 定位 + 备注",
            onClick = { onNavigate("module/visit-checkin") })
        Card("图文编辑器", "图文排版 · 粗斜体 · 列表 · 图片插入",
            onClick = { onNavigate("module/editor") })
        Card("通讯录", "顾客 / 加盟伙伴 / 团队同事 搜索与拨号",
            onClick = { onNavigate("module/contact-directory") })
        Card("客户经理", "我的顾客 / 合作商 / 门店 / 跟进标记",
            onClick = { onNavigate("module/customer-manager") })
        Card("远程业务页", "星河管理端 / 发布管理 / 轻量业务页面",
            onClick = { onNavigate("module/web-portal") })
        Card("文件打开", "文档 / 表格 / 图片 / 合同 / 报价单",
            onClick = { onNavigate("module/file-open") }, extra = ComposableSingletonsToolsScreenKt3)
        Card("蓝牙打印验机", "库存标签 / 签收小票 / 盘点差异单",
            onClick = { onNavigate("module/bluetooth-print") })
        Card("消息推送", "云推送通道 · 应用关闭后也能收到新消息提醒",
            onClick = { onNavigate("system/notifications") }, extra = ComposableSingletonsToolsScreenKt4)

        Spacer(Modifier.height(24.dp))
        Text(
            "业务数据走云端同步，本机草稿和弱网缓存用于现场保护",
            Modifier.fillMaxWidth().padding(bottom = 24.dp), color = HBColor.textLight,
            fontSize = 11.sp, textAlign = TextAlign.Center
        )
    }
}

/** 工具入口卡片；extra 显示在标题行下方 */
@Composable
private fun Card(title: String, subtitle: String, onClick: () -> Unit,
                 extra: @Composable () -> Unit = {}) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp)).background(Color.White)
            .clickable(onClick = onClick).padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(3.dp))
                Text(subtitle, color = HBColor.textSub, fontSize = 11.sp)
            }
            HBRightChevron(color = HBColor.textLight)
        }
        extra()
    }
}

@SuppressLint("MissingPermission")
private fun getLastLocation(ctx: Context): Location? {
    return try {
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .asSequence()
            .mapNotNull { p -> runCatching { if (lm.isProviderEnabled(p)) lm.getLastKnownLocation(p) else null }.getOrNull() }
            .firstOrNull()
    } catch (_: Exception) { null }
}
