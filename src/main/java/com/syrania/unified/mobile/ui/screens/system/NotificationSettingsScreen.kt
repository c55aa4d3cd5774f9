/*
 * Renders the push and notification settings screen, showing system permission, cloud push
 * registration, manifest push config, the local notification channel and alert preferences, and
 * lets the user toggle preferences and tick a vendor checklist. At first composition it reads
 * ConfigStore, PushVendorChecklistStore, PushManager, NotificationManagerCompat and the manifest
 * meta-data, holding the results in remembered values. Mutable state holders are passed into the
 * action objects, so toggles, resets and test sends update the screen by replacing those values.
 * The private composables below only lay out rows and forward clicks. The two Context helpers are
 * internal, so other screens can also call them.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.data.local.PushVendorChecklistItem
import com.syrania.unified.mobile.data.local.PushVendorChecklistStore
import com.syrania.unified.mobile.notify.PushManager
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.syrania.unified.mobile.ui.util.endpointDisplay

/**
 * Holds all screen state itself and only reports back through onBack, so opening the screen again
 * is the only way to re-read the values that are computed once.
 */
@Composable
fun NotificationSettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The three preference toggles are seeded from ConfigStore once, because remember has no key.
    // After that the screen shows whatever the toggle actions write into these holders.
    val soundEnabled = remember { mutableStateOf(ConfigStore.notifySoundEnabled()) }
    val vibrateEnabled = remember { mutableStateOf(ConfigStore.notifyVibrateEnabled()) }
    val ttsEnabled = remember { mutableStateOf(ConfigStore.notifyTtsEnabled()) }
    // This is a plain Boolean, not state, and it is remembered without a key. If the user changes
    // permission in system settings and comes back, the chips keep the old value until this
    // composable leaves composition.
    val systemEnabled = remember { NotificationManagerCompat.from(context).areNotificationsEnabled() }
    // Kept mutable so the test send action can replace the text, for example after the channel has
    // been created.
    val channelStatus = remember { mutableStateOf(context.buildNotificationChannelLine()) }
    val emasConfigStatus = remember { buildEmasConfigStatus(context) }
    val vendorChecklist = remember { mutableStateOf(PushVendorChecklistStore.list()) }
    // Recounted only when the list instance in vendorChecklist is replaced. With 3 of 5 items
    // confirmed, the chip below reads "3/5".
    val confirmedVendorItems = remember(vendorChecklist.value) { vendorChecklist.value.count { it.confirmed } }

    Column(Modifier.fillMaxSize().background(HBColor.Bg)) {
        HBSimpleTopBar("消息推送", onBack)
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)
        ) {
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("提醒状态", color = HBColor.Text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Row {
                    HBChip(if (systemEnabled) "系统通知已开" else "系统通知未开", if (systemEnabled) HBColor.Success else HBColor.Danger)
                    Spacer(Modifier.width(8.dp))
                    // A non-blank deviceId is the only test used anywhere on this screen for
                    // "registered with cloud push"; a blank id means local notification mode.
                    HBChip(if (PushManager.deviceId.isNotBlank()) "云推送已注册" else "本地通知模式", HBColor.Primary)
                }
                if (PushManager.deviceId.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    // takeLast(10) shows the whole id when it is 10 characters or shorter.
                    Text("设备尾号 ${PushManager.deviceId.takeLast(10)}", color = HBColor.TextLight, fontSize = 11.sp)
                }
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("推送通道详情", color = HBColor.Text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                NotificationInfoRow("系统通知", if (systemEnabled) "已开启" else "未开启")
                NotificationInfoRow("云推送通道", if (PushManager.deviceId.isNotBlank()) "已注册 · 设备尾号 ${PushManager.deviceId.takeLast(10)}" else "未注册，当前使用本地通知/实时消息")
                NotificationInfoRow("云推送配置", emasConfigStatus.summary)
                NotificationInfoRow("账号绑定", "注册成功后绑定当前用户")
                NotificationInfoRow("实时消息", endpointDisplay("wss://api.chat-relay.example/ws/chat", "消息通道"))
                NotificationInfoRow("本机通知通道", channelStatus.value)
                // Produces three words joined by " · ". With sound on, vibration off and speech
                // on, that gives sound-on · vibrate-off · speech-on.
                NotificationInfoRow("提醒偏好", listOf(if (soundEnabled.value) "声音开" else "声音关", if (vibrateEnabled.value) "震动开" else "震动关", if (ttsEnabled.value) "语音开" else "语音关").joinToString(" · "))
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Text("云推送核对清单", color = HBColor.Text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                NotificationInfoRow("通道标识", if (emasConfigStatus.appKeyConfigured) "已配置" else "待总部下发")
                NotificationInfoRow("通道密钥", if (emasConfigStatus.appSecretConfigured) "已配置" else "待总部下发")
                NotificationInfoRow("设备注册", if (PushManager.deviceId.isNotBlank()) "已取得设备号" else "未取得设备号，将继续使用本地通知/实时消息")
                NotificationInfoRow("降级策略", "云推送不可用时不影响前台横幅、本地通知、实时消息和语音播报")
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("厂商推送核对清单", color = HBColor.Text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(3.dp))
                        Text("用于核对云推送、账号绑定、降级提醒和华为/小米/OPPO/vivo 通道评估；只保存本机确认状态。", color = HBColor.TextSub, fontSize = 11.sp, lineHeight = 16.sp)
                    }
                    HBChip("$confirmedVendorItems/${vendorChecklist.value.size}", HBColor.Primary)
                }
                Spacer(Modifier.height(8.dp))
                vendorChecklist.value.forEach { item ->
                    val onToggle = remember(item) { ToggleVendorItemAction(item, vendorChecklist) }
                    PushVendorChecklistRow(item, onToggle)
                    Spacer(Modifier.height(7.dp))
                }
                Text(
                    "重置清单",
                    color = HBColor.Danger,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable(onClick = ResetVendorChecklistAction(context, vendorChecklist)).padding(horizontal = 4.dp, vertical = 6.dp)
                )
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                // Each switch gets the current Boolean to draw, and the action gets the holder, so
                // the action is what flips and persists the value.
                SwitchRow("提示音", "控制前台提示音和系统通知声音", soundEnabled.value, SoundToggleAction(soundEnabled))
                Spacer(Modifier.height(8.dp))
                SwitchRow("震动提醒", "控制前台短震和系统通知震动", vibrateEnabled.value, VibrateToggleAction(vibrateEnabled))
                Spacer(Modifier.height(8.dp))
                SwitchRow("语音播报", "新订单、新任务、新消息触发系统语音播报", ttsEnabled.value, TtsToggleAction(ttsEnabled))
            }
            Spacer(Modifier.height(10.dp))
            HBCleanCard(Modifier.fillMaxWidth()) {
                // The channelStatus holder is passed in so the channel line can be refreshed after
                // a test notification.
                ActionRow("发送验证提醒", "用当前开关验证本机通知效果", SendTestNotificationAction(context, channelStatus))
                Spacer(Modifier.height(8.dp))
                ActionRow("系统通知设置", "打开系统通知权限页面", OpenSystemSettingsAction(context))
            }
        }
    }
}

/**
 * Two-line label/value pair used by every detail row, with the label smaller and lighter above the
 * value.
 */
@Composable
private fun NotificationInfoRow(title: String, value: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(title, color = HBColor.TextLight, fontSize = 11.sp)
        Spacer(Modifier.height(2.dp))
        Text(value, color = HBColor.Text, fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 17.sp)
    }
}

/**
 * Opens this app's page in the system notification settings. runCatching catches any failure from
 * building or starting the intent, such as no activity to handle it, and shows a short toast
 * instead of crashing.
 */
internal fun Context.openSystemNotificationSettings() {
    val context = this
    runCatching {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }.onFailure {
        Toast.makeText(context, "无法打开系统通知设置", Toast.LENGTH_SHORT).show()
    }
}

/**
 * The whole row and the checkbox both call the same onToggle, so a tap anywhere flips the item
 * exactly once.
 */
@Composable
private fun PushVendorChecklistRow(item: PushVendorChecklistItem, onToggle: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .clickable(onClick = onToggle)
            .padding(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    item.title,
                    color = HBColor.Text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                Text(
                    if (item.confirmed) "已确认" else "待确认",
                    color = if (item.confirmed) HBColor.Success else HBColor.TextLight,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(3.dp))
            Text(item.capability, color = HBColor.TextSub, fontSize = 10.sp, lineHeight = 14.sp)
            Spacer(Modifier.height(2.dp))
            Text(item.suggestedAction, color = HBColor.Primary, fontSize = 10.sp, lineHeight = 14.sp)
        }
        Spacer(Modifier.width(8.dp))
        // The new checked value the checkbox passes in is ignored; the state shown comes only from
        // item.confirmed after the toggle updates the list.
        Checkbox(checked = item.confirmed, onCheckedChange = { onToggle() })
    }
}

/**
 * A row tap sends !checked, the same value the Switch itself would send, so both tap targets
 * behave alike.
 */
@Composable
private fun SwitchRow(title: String, desc: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = HBColor.Text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(3.dp))
            Text(desc, color = HBColor.TextSub, fontSize = 11.sp)
        }
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/**
 * Describes the "hb_chat_v2" channel in one of three states: missing, disabled, or created with
 * its raw importance number. For IMPORTANCE_HIGH the line ends in 4. A channel set to
 * IMPORTANCE_NONE is reported as disabled instead of showing 0.
 */
internal fun Context.buildNotificationChannelLine(): String {
    val ctx = this
    val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channel = manager.getNotificationChannel("hb_chat_v2") ?: return "未创建，发送验证提醒后会自动创建"
    if (channel.importance == NotificationManager.IMPORTANCE_NONE) return "已创建，但系统内已关闭"
    return "已创建 · 重要级别 ${channel.importance}"
}

/**
 * summary reads as configured only when both values pass isRealEmasValue; one missing value is
 * enough to show the pending text.
 */
private class EmasConfigStatus(val appKeyConfigured: Boolean, val appSecretConfigured: Boolean) {
    val summary get() = if (appKeyConfigured && appSecretConfigured) "已配置" else "待总部下发"
}

/**
 * Reads the app key and secret from the application's manifest meta-data. A lookup failure or a
 * null metaData bundle becomes an empty string through orEmpty, so each flag is then false.
 */
private fun buildEmasConfigStatus(ctx: Context): EmasConfigStatus {
    val metaData = runCatching {
        ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData
    }.getOrNull()
    val appKey = metaData?.getString("com.alibaba.app.appkey").orEmpty()
    val appSecret = metaData?.getString("com.alibaba.app.appsecret").orEmpty()
    return EmasConfigStatus(isRealEmasValue(appKey), isRealEmasValue(appSecret))
}

// Blank values and build-time placeholders count as not configured
private fun isRealEmasValue(value: String): Boolean {
    // Trimming first means "  " counts as blank. The prefix test ignores case, so "
    // placeholder_key " is rejected just like "PLACEHOLDER".
    val trimmed = value.trim()
    return trimmed.isNotBlank() && !trimmed.startsWith("PLACEHOLDER", ignoreCase = true)
}

/**
 * Clickable row with a title, a description and a trailing chevron; the whole row width is the tap
 * target.
 */
@Composable
private fun ActionRow(title: String, desc: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) { Text(title, color = HBColor.Text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold); Spacer(Modifier.height(3.dp)); Text(desc, color = HBColor.TextSub, fontSize = 11.sp) }
        HBRightChevron(color = HBColor.TextDisabled)
    }
}
