package com.syrania.unified.mobile.ui.screens.system

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.PowerManager
import android.provider.Settings
import android.content.Intent
import android.widget.Toast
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/** 本机运行健康自查：权限、通知、定位、蓝牙、省电和网络。 */
private fun checkRuntimeHealth(ctx: Context): RuntimeHealth {
    val granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    val location = (ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled == true
    val bluetooth = (ctx.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
    val battery = (ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(ctx.packageName) == true
    val network = (ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetwork != null
    val notify = NotificationManagerCompat.from(ctx).areNotificationsEnabled()
    return RuntimeHealth(listOf(
        HealthItem("定位权限", if (granted) "已授权" else "未授权，拜访打卡和位置上报不可用", granted, "应用权限", HealthAction.APP_SETTINGS),
        HealthItem("通知", if (notify) "已开启" else "未开启，新订单和消息提醒会丢失", notify, "通知设置", HealthAction.NOTIFICATION_SETTINGS),
        HealthItem("定位服务", if (location) "已开启" else "系统定位已关闭", location, "定位设置", HealthAction.LOCATION_SETTINGS),
        HealthItem("蓝牙", if (bluetooth) "已开启" else "未开启，蓝牙打印不可用", bluetooth, "蓝牙设置", HealthAction.BLUETOOTH_SETTINGS),
        HealthItem("省电策略", if (battery) "已忽略电池优化" else "可能被系统省电策略限制后台", battery, "电池设置", HealthAction.BATTERY_SETTINGS),
        HealthItem("网络", if (network) "已连接" else "未连接网络", network, "网络设置", HealthAction.NETWORK_SETTINGS),
    ))
}

private fun HealthAction.settingsAction(): String = when (this) {
    HealthAction.APP_SETTINGS -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    HealthAction.NOTIFICATION_SETTINGS -> Settings.ACTION_APP_NOTIFICATION_SETTINGS
    HealthAction.LOCATION_SETTINGS -> Settings.ACTION_LOCATION_SOURCE_SETTINGS
    HealthAction.BLUETOOTH_SETTINGS -> Settings.ACTION_BLUETOOTH_SETTINGS
    HealthAction.BATTERY_SETTINGS -> Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
    HealthAction.NETWORK_SETTINGS -> Settings.ACTION_WIRELESS_SETTINGS
}

@Composable
fun RuntimeHealthScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val refresh = remember { mutableStateOf(0) }
    val health = remember(refresh.value) { checkRuntimeHealth(ctx) }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("运行健康", onBack)
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${health.items.count { it.ok }}/${health.items.size} 项正常", color = HBColor.text, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    Text("重新检测", color = HBColor.primary, fontSize = 13.sp, modifier = Modifier.clickable(onClick = IncrementRefreshAction(refresh)).padding(6.dp))
                }
            }
            health.items.forEach { item ->
                Spacer(Modifier.height(8.dp))
                HBCleanCard(Modifier.fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(item.title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                            Text(item.desc, color = HBColor.textSub, fontSize = 11.sp)
                        }
                        HBChip(if (item.ok) "正常" else "待处理", if (item.ok) HBColor.success else HBColor.warning)
                    }
                    Text(item.actionLabel, color = HBColor.primary, fontSize = 12.sp, modifier = Modifier.clickable {
                        runCatching {
                            ctx.startActivity(Intent(item.action.settingsAction()).putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName).setData(
                                if (item.action == HealthAction.APP_SETTINGS) android.net.Uri.parse("package:${ctx.packageName}") else null))
                        }.onFailure { Toast.makeText(ctx, "无法打开系统设置", Toast.LENGTH_SHORT).show() }
                    }.padding(vertical = 6.dp))
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth(), content = `ComposableSingletons$RuntimeHealthScreenKt`.`lambda-1`)
        }
    }
}
