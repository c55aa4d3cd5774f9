/*
 * Renders a scrollable permission screen with one row per permission. Each row shows whether the
 * permission is currently granted, can request it through an activity-result launcher or open
 * system settings, and can open a dialog explaining it. The `refresh` counter ties these together:
 * isGranted and isIgnoringBatteryOptimizations read it, and every launcher callback increments it,
 * so the screen recomposes and reads the grant status from the system again. The per-permission
 * booleans feed both the rows and the counts passed to PermissionSummaryCard. `selectedDetail`
 * holds the PermissionDetail being shown; rows set it by index into permissionDefinitions, and the
 * dialog clears it on dismiss.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * 权限中心：引导开启权限 / 展示状态 / 跳应用设置。
 * 包含：相机、定位、通知、图片/存储、蓝牙、电池优化。
 */
@Composable
fun PermissionCenterScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    // refresh 是状态触发器，每次权限弹窗回调时自增，触发 isGranted 重新读取系统状态
    val refresh = remember { mutableStateOf(0) }
    // Null means no dialog is shown; any non-null value makes the block at the end of this
    // composable render PermissionDetailDialog for that entry.
    val selectedDetail = remember { mutableStateOf<PermissionDetail?>(null) }

    // The callback ignores the returned grant result and only bumps `refresh`, so the displayed
    // status always comes from checkSelfPermission rather than from the launcher's answer.
    val askCamera = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { refresh.value++ }

    // Location uses the multiple-permissions contract because its row asks for fine and coarse
    // together in one system prompt.
    val askLocation = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { refresh.value++ }

    val askNotify = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { refresh.value++ }

    val askMedia = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { refresh.value++ }

    val askBt = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { refresh.value++ }

    // True means the system still applies battery optimization to this package. Reading
    // refresh.value here registers the read in this composition, so each increment re-evaluates
    // it.
    val batteryOptimized = !isIgnoringBatteryOptimizations(ctx, refresh.value)

    // Order matters: rows open details by fixed indexes 0 to 8 (camera, location, background
    // location, notifications, media, Bluetooth, audio, biometric, battery). Inserting or
    // reordering entries changes which dialog each row opens. The list is rebuilt on every
    // recomposition.
    val permissionDefinitions = listOf(
        PermissionDetail(
            title = "相机",
            permissionNames = listOf(Manifest.permission.CAMERA),
            usage = "用于扫码查货、扫码助手、现场凭证、拜访打卡和库存异常拍照。",
            trigger = "仅在用户点击扫码、拍照、现场凭证等入口时申请或使用。",
            data = "读取相机画面用于识别条码/二维码或生成用户主动拍摄的照片。",
            deniedImpact = "不开启时仍可浏览业务数据，但无法扫码、拍照留证或拍摄拜访现场照。",
            alternative = "可手动输入条码、备注说明，或通过系统文件选择器选择已有文件。"
        ),
        PermissionDetail(
            title = "定位",
            permissionNames = listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            usage = "用于外勤拜访打卡、客户位置核验、门店现场记录和系统地图导航。",
            trigger = "仅在用户点击定位、拜访打卡或地图导航相关入口时使用。",
            data = "读取当前位置坐标，并在可用时转换为城市、区县和附近地址。",
            deniedImpact = "不开启时仍可填写拜访备注和客户信息，但无法自动生成现场位置。",
            alternative = "可手动填写地址和备注，或由管理员在管理端核验门店位置。"
        ),
        PermissionDetail(
            title = "连续定位",
            permissionNames = listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
            usage = "吉客云类移动 ERP 常见于连续轨迹、拜访守护或长时间配送跟踪。",
            trigger = "海硕当前没有连续定位场景，因此不在 Manifest 中申请连续定位权限。",
            data = "启用连续定位时会涉及持续位置坐标和时间点，需单独弹窗说明并走系统连续定位授权。",
            deniedImpact = "当前版本不影响拜访打卡、扫码、拍照和前台定位使用。",
            alternative = "继续使用用户主动触发的前台定位、拜访打卡和备注交接，避免过度采集。"
        ),
        PermissionDetail(
            title = "通知",
            permissionNames = if (android.os.Build.VERSION.SDK_INT >= 33) {
                listOf(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // Below API 33 the list is empty, and PermissionDetailDialog then leaves out its
                // system-permission-name line.
                emptyList()
            },
            usage = "用于客户消息、订单待办、系统提醒和前台横幅后的消息提醒。",
            trigger = "登录后收到云端推送或实时消息通道消息时触发提醒。",
            data = "显示消息标题、摘要和业务提醒，不读取个人通知内容。",
            deniedImpact = "关闭后仍可在应用内查看会话和待办，但可能错过消息提醒。",
            alternative = "可进入会话中心、订单审核页主动查看未处理事项。"
        ),
        PermissionDetail(
            title = if (android.os.Build.VERSION.SDK_INT >= 33) "图片读取" else "存储读取",
            permissionNames = if (android.os.Build.VERSION.SDK_INT >= 33) {
                // The title and permission use the same API 33 split as mediaGranted and the media
                // rows further down, so the dialog matches the row that opened it.
                listOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            },
            usage = "用于用户主动选择业务图片、投诉资料、合同截图或报价图片。",
            trigger = "仅在用户选择上传或打开本机资料时通过系统选择器/权限模型使用。",
            data = "读取用户主动选择或授权的图片/文件，不扫描整机文件。",
            deniedImpact = "不开启时仍可拍照生成现场凭证，但无法直接读取相册图片。",
            alternative = "可使用系统文件打开工具选择单个文件，或现场重新拍照。"
        ),
        PermissionDetail(
            title = "蓝牙",
            permissionNames = if (android.os.Build.VERSION.SDK_INT >= 31) {
                // The API 31 threshold matches bluetoothGranted and the Bluetooth row's onRequest,
                // which only launches the runtime prompt from 31 on.
                listOf(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                listOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
            },
            usage = "用于读取已配对蓝牙打印机并发送标签、小票和盘点差异验证单。",
            trigger = "仅在进入蓝牙打印验机、刷新已配对设备或发送打印验证单时使用。",
            data = "读取已配对设备名称和地址，并向用户选择的打印机发送打印文本。",
            deniedImpact = "不开启时无法读取已配对打印机或发送蓝牙打印验证单。",
            alternative = "可先在系统蓝牙设置中配对设备，或通过文件/分享方式处理单据。"
        ),
        PermissionDetail(
            title = "录音/语音",
            permissionNames = listOf(Manifest.permission.RECORD_AUDIO),
            usage = "同类移动应用可能用于语音消息、语音识别、语音播报前的录音输入。",
            trigger = "海硕当前只做通知语音播报和文字草稿，不采集麦克风音频，因此不申请录音权限。",
            data = "当前不会读取或保存麦克风音频；如公司启用语音消息或语音识别，将在授权前明确提示。",
            deniedImpact = "当前不影响消息、订单、库存、拜访和打印等功能。",
            alternative = "使用文字备注、现场凭证照片、会话草稿和系统语音播报。"
        ),
        PermissionDetail(
            title = "生物识别",
            permissionNames = listOf(
                Manifest.permission.USE_BIOMETRIC,
                Manifest.permission.USE_FINGERPRINT
            ),
            usage = "用于快速登录、设备安全和登录安全策略展示。",
            trigger = "仅在用户主动启用或使用生物识别快速登录时触发。",
            data = "调用系统生物识别能力，不读取或保存指纹、面容等生物特征。",
            deniedImpact = "不开启时可继续使用密码或短信验证码登录。",
            alternative = "使用账号密码、短信验证码或清除快速登录凭据后重新登录。"
        ),
        PermissionDetail(
            title = "忽略电池优化",
            permissionNames = listOf(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
            usage = "用于提醒用户检查系统省电策略，避免长连接、推送和现场同步被系统过早限制。",
            trigger = "仅在用户主动进入权限中心或运行健康页检查时展示，不会自动申请白名单。",
            data = "读取当前应用是否被系统电池优化放行，不读取电池历史或其他应用信息。",
            deniedImpact = "省电策略较严格时，消息提醒、实时消息通道和弱网恢复提醒可能不稳定。",
            alternative = "用户可手动进入系统电池设置放行，或主动打开应用查看待办和会话。"
        )
    )

    // isGranted receives the MutableState itself and reads it during composition, so the read is
    // still tracked and a refresh bump recomputes every flag.
    val cameraGranted = isGranted(ctx, refresh, Manifest.permission.CAMERA)
    // Location counts as granted when either level is held. For example, if the user picked
    // approximate location, only coarse is granted and this is still true.
    val locationGranted = isGranted(ctx, refresh, Manifest.permission.ACCESS_FINE_LOCATION) ||
        isGranted(ctx, refresh, Manifest.permission.ACCESS_COARSE_LOCATION)
    // Below API 33 there is no runtime check and notifications count as granted. The same applies
    // to Bluetooth below 31, so on those versions both flags add to enabledCount.
    val notifyGranted = if (android.os.Build.VERSION.SDK_INT >= 33) {
        isGranted(ctx, refresh, Manifest.permission.POST_NOTIFICATIONS)
    } else {
        true
    }
    val mediaGranted = if (android.os.Build.VERSION.SDK_INT >= 33) {
        isGranted(ctx, refresh, Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        isGranted(ctx, refresh, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    val bluetoothGranted = if (android.os.Build.VERSION.SDK_INT >= 31) {
        isGranted(ctx, refresh, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        true
    }
    // Counts the true flags, giving a range of 0 to 5. For example, on API 34 with camera and
    // location granted and the rest denied, the result is 2.
    val enabledCount = listOf(
        cameraGranted,
        locationGranted,
        notifyGranted,
        mediaGranted,
        bluetoothGranted
    ).count { it }
    // These constants are kept by hand. 5 matches the five flags counted above, and 2 matches the
    // two rows marked "未申请" (background location and audio). Adding a row means updating them and
    // the "/5" in PermissionSummaryCard.
    val activeManifestPermissions = 5
    val notRequestedCount = 2

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title = "隐私与权限中心", onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Text(
                    "移动 ERP 的权限应按“真正使用才申请”处理：相机、定位、通知、图片、蓝牙都支持拒绝后继续使用基础业务，只有对应功能不可用时再提示开启。",
                    color = HBColor.text,
                    fontSize = 13.sp,
                    lineHeight = 19.sp
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // For example, with 3 enabled and battery optimization on, attentionCount is 5 - 3 + 1
            // = 3. With all five granted and the app exempt, it is 0 and the chip shows the normal
            // state.
            PermissionSummaryCard(
                enabledCount = enabledCount,
                attentionCount = activeManifestPermissions - enabledCount + if (batteryOptimized) 1 else 0,
                notRequestedCount = notRequestedCount,
                batteryOptimized = batteryOptimized
            )
            Spacer(modifier = Modifier.height(10.dp))

            // If the user has permanently denied camera, the system can return at once without a
            // prompt; only `refresh` changes, and the footer's settings link is the remaining
            // path.
            PermissionRow(
                title = "相机",
                desc = "扫码查货、拍照上传、拜访打卡",
                enabled = cameraGranted,
                onRequest = { askCamera.launch(Manifest.permission.CAMERA) },
                onDetail = { selectedDetail.value = permissionDefinitions[0] }
            )
            PermissionRow(
                title = "定位",
                desc = "业务员外勤拜访、客户位置核验",
                enabled = locationGranted,
                onRequest = {
                    askLocation.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                },
                onDetail = { selectedDetail.value = permissionDefinitions[1] }
            )
            // This row never requests anything. Both buttons open the explanation at index 2, and
            // the status is fixed at "未申请".
            PermissionRow(
                title = "连续定位",
                desc = "当前不申请，仅保留合规说明",
                enabled = false,
                statusText = "未申请",
                statusColor = HBColor.textSub,
                actionText = "说明",
                onRequest = { selectedDetail.value = permissionDefinitions[2] },
                onDetail = { selectedDetail.value = permissionDefinitions[2] }
            )
            // The rows shown depend on the platform version. From 33 on, the notification and
            // image rows appear; below 33 only the storage row appears and there is no
            // notification row. Both media variants open index 4.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                PermissionRow(
                    title = "通知",
                    desc = "客户消息、订单待办、系统提醒",
                    enabled = notifyGranted,
                    onRequest = { askNotify.launch(Manifest.permission.POST_NOTIFICATIONS) },
                    onDetail = { selectedDetail.value = permissionDefinitions[3] }
                )
                PermissionRow(
                    title = "图片读取",
                    desc = "上传拜访照片、投诉照片、资料图片",
                    enabled = mediaGranted,
                    onRequest = { askMedia.launch(Manifest.permission.READ_MEDIA_IMAGES) },
                    onDetail = { selectedDetail.value = permissionDefinitions[4] }
                )
            } else {
                PermissionRow(
                    title = "存储读取",
                    desc = "上传业务图片和文件",
                    enabled = mediaGranted,
                    onRequest = { askMedia.launch(Manifest.permission.READ_EXTERNAL_STORAGE) },
                    onDetail = { selectedDetail.value = permissionDefinitions[4] }
                )
            }
            // Below API 31 no runtime prompt is launched; the action opens this app's details page
            // in settings instead.
            PermissionRow(
                title = "蓝牙",
                desc = "读取已配对打印机、发送蓝牙打印验证单",
                enabled = bluetoothGranted,
                onRequest = {
                    if (android.os.Build.VERSION.SDK_INT >= 31) {
                        askBt.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    } else {
                        openAppSettings(ctx)
                    }
                },
                onDetail = { selectedDetail.value = permissionDefinitions[5] }
            )
            // Like background location, this row only explains: both buttons open index 6 and
            // nothing is requested.
            PermissionRow(
                title = "录音/语音",
                desc = "当前不采集麦克风音频",
                enabled = false,
                statusText = "未申请",
                statusColor = HBColor.textSub,
                actionText = "说明",
                onRequest = { selectedDetail.value = permissionDefinitions[6] },
                onDetail = { selectedDetail.value = permissionDefinitions[6] }
            )
            // 生物识别：由系统自行处理，不需要应用主动申请权限
            PermissionRow(
                title = "生物识别",
                desc = "快速登录、登录安全策略展示",
                enabled = true,
                statusText = "系统能力",
                actionText = "设置",
                onRequest = { openAppSettings(ctx) },
                onDetail = { selectedDetail.value = permissionDefinitions[7] }
            )
            // `enabled` is the inverse of batteryOptimized, so the action chip stays highlighted
            // in primary while optimization is still on. The button opens battery settings, which
            // falls back to app details.
            PermissionRow(
                title = "电池优化",
                desc = "长连接、推送和同步提醒稳定性",
                enabled = !batteryOptimized,
                statusText = if (batteryOptimized) "省电中" else "已放行",
                statusColor = if (batteryOptimized) HBColor.warning else HBColor.success,
                actionText = "电池设置",
                onRequest = { openBatterySettings(ctx) },
                onDetail = { selectedDetail.value = permissionDefinitions[8] }
            )

            Spacer(modifier = Modifier.height(10.dp))
            // Footer card giving a general route to app details settings, for permissions that can
            // no longer be requested by prompt.
            HBCleanCard(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("系统权限设置", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(modifier = Modifier.height(3.dp))
                        Text("若权限被永久拒绝，可到系统设置里手动开启。", color = HBColor.textSub, fontSize = 11.sp)
                    }
                    PermissionActionChip(
                        label = "去设置",
                        icon = Icons.Outlined.Settings,
                        color = HBColor.primary,
                        filled = true,
                        onClick = { openAppSettings(ctx) }
                    )
                }
            }
        }
    }

    // The dialog is placed after the Column so it overlays the whole screen. Its settings button
    // does not clear selectedDetail, so the dialog is still open when the user returns.
    selectedDetail.value?.let { detail ->
        PermissionDetailDialog(
            detail = detail,
            onDismiss = { selectedDetail.value = null },
            onOpenSettings = { openAppSettings(ctx) }
        )
    }
}

/**
 * 读取某个权限的当前授予状态。
 * refresh 是 Compose 状态触发器，每当弹窗回调后递增，
 * 触发此函数在下一次重组时重新读取系统权限状态。
 */
private fun isGranted(ctx: Context, refresh: MutableState<Int>, permission: String): Boolean {
    // `refresh` starts at 0 and only increments, so in practice the branch reaches
    // checkSelfPermission. The read of refresh.value is what ties the result to the counter.
    val i = refresh.value
    return if (i >= 0) {
        // Any result other than PERMISSION_GRANTED, including denied, yields false.
        ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED
    } else false
}

/**
 * 跳转到当前 app 的系统权限设置页。
 * 适用于权限被永久拒绝后引导用户手动开启。
 */
private fun openAppSettings(ctx: Context) {
    // The "package:" URI targets this app's own details page, not the general settings list.
    val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.parse("package:${ctx.packageName}")
    }
    ctx.startActivity(i)
}

/**
 * 直接跳转到电池优化设置页。
 * 若系统不支持此 Intent 则降级到应用详情页。
 */
private fun openBatterySettings(ctx: Context) {
    // runCatching catches a failed start, for example when no activity handles this action, and
    // falls back to the app details page. The target is the system list of optimization settings,
    // not a per-app exemption request.
    val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
    runCatching { ctx.startActivity(intent) }.onFailure { openAppSettings(ctx) }
}

/**
 * 检查应用是否已被系统电池优化放行。
 * refresh 触发器同 isGranted 机制，每次需要重新读取时自增。
 */
private fun isIgnoringBatteryOptimizations(ctx: Context, refresh: Int): Boolean {
    // Same guard pattern as isGranted; passing `refresh` in makes callers read the counter before
    // the system query.
    if (refresh < 0) return false
    val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
    // Returns true when the package is exempt from battery optimization, which the caller inverts
    // into batteryOptimized.
    return pm.isIgnoringBatteryOptimizations(ctx.packageName)
}

/**
 * 单条权限行组件。
 * - 已授权：展示绿色"已开启"标签，按钮文案变为"检查"
 * - 未授权：展示橙色"未开启"标签，按钮文案为"开启"，点击触发权限申请
 */
@Composable
private fun PermissionRow(
    title: String,
    desc: String,
    enabled: Boolean,
    statusText: String = if (enabled) "已开启" else "未开启",
    statusColor: Color = if (enabled) HBColor.success else HBColor.warning,
    actionText: String = if (enabled) "检查" else "开启",
    onRequest: () -> Unit,
    onDetail: () -> Unit
) {
    // statusText, statusColor and actionText default from `enabled`; rows that are never requested
    // override them with "未申请" and an explanation action.
    HBCleanCard(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(title, color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(modifier = Modifier.width(8.dp))
                    HBChip(text = statusText, color = statusColor)
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(desc, color = HBColor.textSub, fontSize = 11.sp)
            }
            // This chip is not filled, so its background stays transparent and only the icon and
            // label take the primary color.
            PermissionActionChip(
                label = "详情",
                icon = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                color = HBColor.primary,
                onClick = onDetail
            )
            Spacer(modifier = Modifier.width(4.dp))
            // When granted, the chip shows muted text on cardSoft; when not granted, white text on
            // primary, which makes the request action stand out.
            PermissionActionChip(
                label = actionText,
                icon = Icons.Outlined.Settings,
                color = if (enabled) HBColor.textSub else Color.White,
                filled = true,
                background = if (enabled) HBColor.cardSoft else HBColor.primary,
                onClick = onRequest
            )
        }
    }
}

/**
 * A small icon-and-label button. The background is painted only when `filled` is true. The default
 * background is `color` at 10% alpha, so filled callers that pass no background get a light tint
 * of their own color.
 */
@Composable
private fun PermissionActionChip(
    label: String,
    icon: ImageVector,
    color: Color,
    filled: Boolean = false,
    background: Color = color.copy(alpha = 0.10f),
    onClick: () -> Unit
) {
    // Clip comes before background and clickable so both the fill and the press ripple are
    // rounded. Padding comes after clickable so the whole padded area responds to touch.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(7.dp))
            .background(if (filled) background else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 9.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description; the Text beside it carries the label for
        // accessibility.
        Icon(icon, contentDescription = null, modifier = Modifier.width(15.dp).height(15.dp), tint = color)
        Spacer(modifier = Modifier.width(4.dp))
        Text(label, color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Shows a header with a status chip, three count cells and an optional battery warning, all
 * derived from the counts computed by the caller.
 */
@Composable
private fun PermissionSummaryCard(
    enabledCount: Int,
    attentionCount: Int,
    notRequestedCount: Int,
    batteryOptimized: Boolean
) {
    HBCleanCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("权限状态总览", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    "只统计当前业务会用到的系统授权；连续定位和录音保持不申请。",
                    color = HBColor.textSub,
                    fontSize = 11.sp,
                    lineHeight = 16.sp
                )
            }
            // An attentionCount of 0 shows the success chip; anything else shows the warning chip
            // with the number, for example "需关注 3".
            HBChip(
                text = if (attentionCount == 0) "状态正常" else "需关注 $attentionCount",
                color = if (attentionCount == 0) HBColor.success else HBColor.warning
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The denominator 5 is fixed here and is not passed in; it must match
            // activeManifestPermissions in the caller.
            PermissionSummaryCell("已开启", "$enabledCount/5", HBColor.success, Modifier.weight(1f))
            PermissionSummaryCell("待处理", attentionCount.toString(), if (attentionCount == 0) HBColor.textLight else HBColor.warning, Modifier.weight(1f))
            PermissionSummaryCell("未申请", notRequestedCount.toString(), HBColor.textSub, Modifier.weight(1f))
        }
        // This warning appears exactly when battery optimization is on, which is also when it adds
        // 1 to attentionCount.
        if (batteryOptimized) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                "系统省电策略可能影响推送和长连接稳定性，可按需进入电池设置放行。",
                color = HBColor.warning,
                fontSize = 11.sp,
                lineHeight = 16.sp
            )
        }
    }
}

/**
 * A single count tile. The caller's weighted modifier lets the three cells split the row equally,
 * and the background is the value's color at 8% alpha.
 */
@Composable
private fun PermissionSummaryCell(
    label: String,
    value: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .background(color.copy(alpha = 0.08f))
            .padding(horizontal = 8.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(2.dp))
            Text(label, color = HBColor.textSub, fontSize = 10.sp)
        }
    }
}

/**
 * Both outside dismissal and the close button call onDismiss. The confirm button opens app
 * settings without dismissing, so the dialog stays open behind settings.
 */
@Composable
private fun PermissionDetailDialog(
    detail: PermissionDetail,
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onOpenSettings) {
                Text("去系统设置")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("关闭")
            }
        },
        title = {
            Text(
                "${detail.title}权限详情",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        },
        text = {
            Column {
                DetailLine("用途", detail.usage)
                DetailLine("触发时机", detail.trigger)
                DetailLine("涉及数据", detail.data)
                DetailLine("不开启影响", detail.deniedImpact)
                DetailLine("替代方式", detail.alternative)
                // Permission names are listed one per line. The line is left out when the list is
                // empty, as for notifications below API 33.
                if (detail.permissionNames.isNotEmpty()) {
                    DetailLine("系统权限名", detail.permissionNames.joinToString("\n"))
                }
            }
        }
    )
}

/**
 * Emits four children straight into the caller's layout, so it must be called inside a Column. The
 * trailing 8dp spacer separates consecutive entries.
 */
@Composable
private fun DetailLine(label: String, value: String) {
    Text(label, color = HBColor.textLight, fontSize = 11.sp)
    Spacer(modifier = Modifier.height(2.dp))
    Text(value, color = HBColor.text, fontSize = 12.sp, lineHeight = 17.sp)
    Spacer(modifier = Modifier.height(8.dp))
}
