/*
 * Builds one scrolling check-in form in Jetpack Compose. A visitor picks a contact, scans a code,
 * takes a photo, records a location and writes a note, then submits the visit. All form values are
 * remember-ed state inside VisitCheckinScreen. One effect fills that state from a stored draft on
 * first composition, and a second effect writes the whole form back to VisitDraftStore whenever a
 * saved field changes. Camera and location actions check the runtime permission first: they either
 * run directly or go through a permission launcher that runs the same action once the permission
 * is granted. The location flows through getLastLocation, then reverseGeocode, and the coordinates
 * feed osmStaticMapUrl for the map preview.
 */
package com.syrania.unified.mobile.ui.screens.visit

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.local.VisitDraft
import com.syrania.unified.mobile.data.local.VisitDraftStore
import com.syrania.unified.mobile.ui.components.ContactPickerDialog
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * 拜访打卡（5 项打卡 + 提交）
 * 1. 选择拜访对象
 * 2. 扫码核对：推广码 / 名片
 * 3. 拍现场照：上传获 URL
 * 4. 位置定位
 * 5. 备注
 * 表单字段会自动保存为草稿，下次打开时恢复。
 */
@Composable
fun VisitCheckinScreen(onBack: () -> Unit) {
    // The permission checks, launchers and background helpers below all use this context.
    val ctx = LocalContext.current
    // This scope belongs to the composable, so the locate, upload and submit coroutines are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // === 表单状态 ===
    var chosenContact by remember { mutableStateOf<Contact?>(null) }
    // Controls whether ContactPickerDialog is composed after the main column.
    var showPicker by remember { mutableStateOf(false) }
    var qrScanned by remember { mutableStateOf("") }
    // Holds only the in-memory preview bitmap and is not part of the draft, so after a restore the
    // thumbnail is missing while photoUrl still shows "已上传".
    var capturedPhoto by remember { mutableStateOf<Bitmap?>(null) }
    var photoUrl by remember { mutableStateOf("") }          // 上传后返回的 URL
    // Latitude and longitude stay null until a fix is obtained, and the map preview needs both to
    // be non-null.
    var latitude by remember { mutableStateOf<Double?>(null) }
    var longitude by remember { mutableStateOf<Double?>(null) }
    // 显示给用户看的「市+详细地址」（反向 geocode 得到，失败时回退到经纬度）
    var locationText by remember { mutableStateOf("") }
    // Bold heading of the location section; while it is empty, "尚未定位" is shown instead.
    var locationCity by remember { mutableStateOf("") }
    // Only changes the button label; it does not block another tap, so doLocate can start again
    // while a lookup is still running.
    var locating by remember { mutableStateOf(false) }
    var notes by remember { mutableStateOf("") }
    // Guards the submit button so a second tap during submission returns early.
    var saving by remember { mutableStateOf(false) }
    // A single shared message line; its colour is green only when the text contains "成功".
    var hint by remember { mutableStateOf("") }

    // === 草稿恢复：页面打开时自动读出来 ===
    val draft = remember { VisitDraftStore.load() }
    // Gates the autosave effect so the default empty values are not written over a stored draft
    // before it has been read.
    var draftRestored by remember { mutableStateOf(false) }
    // Keyed on the draft object, which never changes after the first composition, so this body
    // runs once.
    LaunchedEffect(draft) {
        if (draft != null) {
            // A contact is rebuilt only when the draft stored an id; the other contact fields are
            // copied as stored and may be null.
            chosenContact = draft.contactId?.let {
                Contact(
                    id = it,
                    name = draft.contactName,
                    phone = draft.contactPhone,
                    role = draft.contactRole,
                    type = draft.contactType,
                    avatar = draft.contactAvatar
                )
            }
            qrScanned    = draft.scanCode
            photoUrl     = draft.photoUrl
            latitude     = draft.lat
            longitude    = draft.lng
            locationCity = draft.city
            locationText = draft.address
            notes        = draft.remark
            hint = "已恢复上次未提交的拜访草稿"
        }
        // Set even when there is no draft, so autosave starts in both cases.
        draftRestored = true
    }
    // 任意表单字段变化 → 落盘（draftRestored 之前的初始化不写）
    LaunchedEffect(
        chosenContact, qrScanned, photoUrl, latitude, longitude,
        locationCity, locationText, notes
    ) {
        // Changes that arrive before the restore are not written; once the restored values change
        // the keys, the effect restarts and saves them.
        if (!draftRestored) return@LaunchedEffect
        // The full draft is written on every change of a key, which includes each keystroke in the
        // notes field.
        VisitDraftStore.save(
            VisitDraft(
                contactId    = chosenContact?.id,
                contactName  = chosenContact?.name,
                contactPhone = chosenContact?.phone,
                contactRole  = chosenContact?.role,
                contactType  = chosenContact?.type,
                contactAvatar = chosenContact?.avatar,
                scanCode     = qrScanned,
                photoUrl     = photoUrl,
                lat          = latitude,
                lng          = longitude,
                city         = locationCity,
                address      = locationText,
                remark       = notes
            )
        )
    }

    /** 取系统最近一次定位并反向解析地址，结果写入表单状态 */
    @android.annotation.SuppressLint("MissingPermission")
    fun doLocate() {
        // The flag is raised before the coroutine starts, and each exit path of the coroutine
        // clears it again.
        locating = true
        scope.launch {
            val loc = getLastLocation(ctx)
            // No provider had a last fix, or the lookup threw an exception. The message goes into
            // locationText so it shows in the address box, and the cleared city brings back the
            // "尚未定位" heading. Earlier coordinates are left unchanged.
            if (loc == null) {
                locationText = "无法获取位置，请检查系统定位是否开启"
                locationCity = ""
                locating = false
                return@launch
            }
            // Coordinates are stored before geocoding, so the map preview appears even if the
            // address lookup fails.
            latitude = loc.latitude
            longitude = loc.longitude
            // 反向 geocode 得到「省/市/区 + 详细街道门牌」
            val parsed = reverseGeocode(ctx, loc.latitude, loc.longitude)
            // If the geocoder returns nothing, the heading becomes a success label and the address
            // falls back to coordinates with five decimals. For example, 22.54312, 113.93456 gives
            // "纬度 22.54312 经度 113.93456".
            if (parsed != null) {
                locationCity = parsed.first
                locationText = parsed.second
            } else {
                locationCity = "定位成功"
                locationText = "纬度 %.5f 经度 %.5f".format(loc.latitude, loc.longitude)
            }
            locating = false
        }
    }

    // 扫码
    val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        qrScanned = result?.contents ?: ""
    }
    // Starts the scanner only after the camera permission is granted; a refusal does nothing. The
    // scan callback above sets qrScanned to the contents, or to an empty string when nothing comes
    // back, which clears an earlier code.
    val cpScan = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        if (ok) scanLauncher.launch(ScanOptions().apply { setOrientationLocked(false); setBeepEnabled(true) })
    }

    // 拍照（缩略图）
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        capturedPhoto = bmp
        // 后台上传，拿回 url
        if (bmp != null) scope.launch { uploadPhoto(ctx, bmp) { url -> photoUrl = url } }
    }
    // Same permission flow for the photo. The preview callback above stores whatever bitmap comes
    // back. A cancelled capture (null) therefore clears the thumbnail but keeps any earlier
    // photoUrl. Only a non-null bitmap goes to uploadPhoto, whose callback fills photoUrl.
    val cpCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        if (ok) cameraLauncher.launch(null)
    }

    // Only ACCESS_FINE_LOCATION is requested; once it is granted, doLocate runs straight away.
    val cpLoc = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        if (ok) doLocate()
    }

    // The vertical scroll lets all five sections and the submit button be reached on short
    // screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
            .verticalScroll(rememberScrollState())
    ) {
        HBSimpleTopBar("拜访打卡", onBack)

        // === ① 拜访对象 ===
        SectionCard("① 选择拜访对象") {
            // The whole row is the tap target that opens the picker through showPicker; the
            // chevron shows whether or not a contact is chosen.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(HBColor.cardSoft)
                    .clickable { showPicker = true }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (chosenContact == null) {
                    Text(
                        "点击选择顾客 / 合作商 / 同事",
                        Modifier.weight(1f),
                        color = HBColor.textLight, fontSize = 13.sp
                    )
                } else {
                    Box(
                        Modifier.size(36.dp).clip(RoundedCornerShape(18.dp))
                            .background(HBColor.primary.copy(alpha = 0.13f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the first character of the name, or "?" only when the name is
                        // null; an empty name yields an empty string.
                        val avatarText = chosenContact?.name?.take(1) ?: "?"
                        Text(
                            avatarText,
                            color = HBColor.primary,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(chosenContact?.name ?: "", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        Text(chosenContact?.phone ?: "", color = HBColor.textSub, fontSize = 11.sp)
                    }
                }
                HBRightChevron(color = HBColor.textLight)
            }
        }

        // === ② 扫码核对 ===
        SectionCard("② 扫码核对 (推广码 / 名片)") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(HBColor.cardSoft)
                        .padding(12.dp)
                ) {
                    // Shows grey placeholder text until a code exists, then the scanned contents
                    // in the primary colour.
                    Text(
                        qrScanned.ifEmpty { "尚未扫码" },
                        color = if (qrScanned.isEmpty()) HBColor.textLight else HBColor.primary,
                        fontSize = 12.sp
                    )
                }
                Spacer(Modifier.width(8.dp))
                Box(
                    Modifier.clip(RoundedCornerShape(8.dp))
                        .background(HBColor.primaryGradient)
                        .clickable {
                            // 已有相机权限直接扫码，否则先申请
                            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                // Orientation is unlocked and the beep is on; cpScan builds the
                                // same options, so both paths scan alike.
                                scanLauncher.launch(ScanOptions().apply { setOrientationLocked(false); setBeepEnabled(true) })
                            } else {
                                cpScan.launch(Manifest.permission.CAMERA)
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                ) { Text("扫一扫", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium) }
            }
        }

        // === ③ 拍现场照 ===
        SectionCard("③ 拍现场照") {
            Row(verticalAlignment = Alignment.Top) {
                // The thumbnail appears only while a bitmap is held in memory.
                capturedPhoto?.let { bmp ->
                    Image(
                        bitmap = bmp.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.size(100.dp).clip(RoundedCornerShape(8.dp))
                    )
                    Spacer(Modifier.width(10.dp))
                }
                Column(Modifier.weight(1f)) {
                    Box(
                        Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(HBColor.primaryGradient)
                            .clickable {
                                // 已有相机权限直接拍照，否则先申请
                                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                    cameraLauncher.launch(null)
                                } else {
                                    cpCamera.launch(Manifest.permission.CAMERA)
                                }
                            }
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) { Text(if (capturedPhoto == null) "拍照" else "重拍", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium) }
                    // "已上传" depends on photoUrl rather than the bitmap, so it reflects either the
                    // upload callback or a restored draft.
                    if (photoUrl.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        Text("已上传", color = HBColor.success, fontSize = 10.sp)
                    }
                }
            }
        }

        // === ④ 位置定位 ===
        SectionCard("④ 位置定位") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // A failed lookup clears the city, so this falls back to "尚未定位" while the
                    // error text still shows in the address box below.
                    if (locationCity.isNotEmpty()) {
                        // 主标题：省市区
                        Text(
                            text = locationCity,
                            color = HBColor.text,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    } else {
                        Text("尚未定位", color = HBColor.textLight, fontSize = 13.sp)
                    }
                }
                Box(
                    Modifier.clip(RoundedCornerShape(8.dp))
                        .background(HBColor.primaryGradient)
                        .clickable {
                            // 已有定位权限直接定位，否则先申请
                            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                // Runs directly when the fine-location permission is already held;
                                // otherwise the request in cpLoc triggers the same call after a
                                // grant.
                                doLocate()
                            } else {
                                cpLoc.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp)
                ) {
                    Text(
                        if (locating) "定位中…" else "重新定位",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // 地图缩略图（OpenStreetMap 静态图，免 Key）— 点击打开导航 App
            val lat = latitude; val lng = longitude
            // Local copies are needed because delegated state properties cannot be smart-cast to
            // non-null Double.
            if (lat != null && lng != null) {
                Spacer(Modifier.height(10.dp))
                // The same coordinates drive both the map image and the openMapNavigation tap
                // handler.
                val mapUrl = osmStaticMapUrl(lat, lng)
                Box(
                    Modifier.fillMaxWidth()
                        .height(160.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(HBColor.cardSoft)
                        .clickable { openMapNavigation(ctx, lat, lng) },
                    contentAlignment = Alignment.Center
                ) {
                    // The map image loads asynchronously and is cropped to fill the 160dp box; the
                    // pin label and the "点击导航" badge are drawn on top of it.
                    AsyncImage(
                        model = ImageRequest.Builder(ctx).data(mapUrl).crossfade(true).build(),
                        contentDescription = "位置地图",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // 中央 pin
                    Text("定位", Modifier.offset(y = (-12).dp), color = HBColor.primary,
                        fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    // 右下角「点击导航」提示
                    Box(
                        Modifier.align(Alignment.BottomEnd).padding(8.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(0xCC1F1F1F))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) { Text("点击导航", color = Color.White, fontSize = 10.sp) }
                }
            }

            // 完整地址小字（精确到路/门牌/POI），方便用户核对
            if (locationText.isNotEmpty()) {
                // The full street-level address, or the fallback or error text from doLocate, is
                // shown under the map for the user to check.
                Spacer(Modifier.height(8.dp))
                Text(
                    text = locationText,
                    color = HBColor.textSub,
                    fontSize = 12.sp,
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(HBColor.cardSoft)
                        .padding(10.dp)
                )
            }
        }

        // === ⑤ 备注 ===
        SectionCard("⑤ 拜访备注") {
            // The field grows from three to six visible lines; each edit updates notes, which
            // triggers the autosave effect.
            OutlinedTextField(
                value = notes,
                onValueChange = { notes = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("填写拜访备注") },
                maxLines = 6,
                minLines = 3,
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary)
            )
        }

        Spacer(Modifier.height(12.dp))
        // Only the text decides the colour, so any message without "成功", including the
        // draft-restored notice, is shown in the urgent colour.
        if (hint.isNotEmpty()) {
            Text(
                hint, Modifier.fillMaxWidth().padding(12.dp),
                color = if (hint.contains("成功")) HBColor.success else HBColor.urgent,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center
            )
        }

        Box(Modifier.fillMaxWidth().padding(16.dp)) {
            // A tap while saving returns early, and with no contact chosen only the hint is set.
            // The other fields are passed as they are, so an empty code, photo URL or address and
            // null coordinates can reach submitVisit. saving is reset only through its onDone
            // callback.
            HBGradientButton(
                text = if (saving) "提交中…" else "提交打卡",
                onClick = {
                    if (saving) return@HBGradientButton
                    val ct = chosenContact
                    if (ct == null) { hint = "请先选择拜访对象"; return@HBGradientButton }
                    saving = true
                    scope.launch {
                        submitVisit(
                            contact = ct, address = locationText, lat = latitude, lng = longitude,
                            photoUrl = photoUrl, qrScanned = qrScanned, notes = notes,
                            onOk = { hint = "打卡成功" },
                            onFail = { hint = it },
                            onDone = { saving = false }
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
        Spacer(Modifier.height(20.dp))
    }

    // The dialog sits outside the scrolling column. Selecting a contact sets it and closes the
    // dialog; dismissing it keeps the earlier contact.
    if (showPicker) {
        ContactPickerDialog(
            onDismiss = { showPicker = false },
            onSelect = { ct -> chosenContact = ct; showPicker = false }
        )
    }
}

/**
 * Wraps each numbered section in a white rounded card with its title above the content. The outer
 * padding spaces the cards apart, and the inner 14dp padding sits inside the clip and background.
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Text(title, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
        Spacer(Modifier.height(8.dp))
        content()
    }
}

/**
 * 用系统 LocationManager 取最近一次已知定位。
 * 依次查 GPS、网络、被动定位，取第一个拿到的。失败返回 null（缺权限 / 无定位记录）。
 */
@android.annotation.SuppressLint("MissingPermission")
private fun getLastLocation(ctx: android.content.Context): android.location.Location? {
    // Any failure, including a failed cast of the system service, ends as null rather than an
    // exception.
    return try {
        val lm = ctx.getSystemService(android.content.Context.LOCATION_SERVICE)
            as android.location.LocationManager
        // The list is mapped eagerly, so all three providers are queried before firstOrNull takes
        // the first non-null fix in GPS, network, passive order. That is the first provider in the
        // list with a fix, not necessarily the newest fix.
        listOf(
            android.location.LocationManager.GPS_PROVIDER,
            android.location.LocationManager.NETWORK_PROVIDER,
            android.location.LocationManager.PASSIVE_PROVIDER
        ).mapNotNull { provider ->
            runCatching {
                // Disabled providers are skipped. An exception from one provider, such as a
                // missing permission, is swallowed by runCatching so the remaining providers are
                // still tried.
                if (lm.isProviderEnabled(provider)) lm.getLastKnownLocation(provider) else null
            }.getOrNull()
        }.firstOrNull()
    } catch (_: Exception) { null }
}

/**
 * 反向地理编码：用 Android 系统 [android.location.Geocoder] 把经纬度转成人类可读地址。
 *
 * 返回 [Pair]：
 *  - first：上方主标题，含「省 / 市 / 区（县）」
 *  - second：详细门牌，含「街道/门牌/POI」
 *
 * 系统无 Geocoder、查不到结果或出错时返回 null，调用方应回退到经纬度显示。
 */
@Suppress("DEPRECATION")
private suspend fun reverseGeocode(ctx: android.content.Context, lat: Double, lng: Double): Pair<String, String>? {
    // Geocoder lookups block the calling thread, so they run on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        try {
            if (!android.location.Geocoder.isPresent()) return@withContext null
            // Locale.CHINA requests the address parts in Chinese.
            val geo = android.location.Geocoder(ctx, Locale.CHINA)
            // Only one result is requested; a null or empty list is treated as "no address".
            val results = geo.getFromLocation(lat, lng, 1)
            val addr = results?.firstOrNull() ?: return@withContext null

            // 主标题：省 + 市 + 区/县（去重）
            val mainSb = StringBuilder()
            addr.adminArea?.let { mainSb.append(it) }
            // The locality is skipped when it equals the province. For example, adminArea "北京市"
            // with locality "北京市" gives "北京市" once, while "广东省", "深圳市" and "南山区" give "广东省深圳市南山区".
            addr.locality?.let { if (it != addr.adminArea) mainSb.append(it) }
            addr.subLocality?.let { mainSb.append(it) }
            // The fallback applies only when all three parts were null or empty.
            val mainLine = mainSb.toString().ifBlank {
                addr.locality ?: addr.adminArea ?: "未知城市"
            }

            // 详细地址：路 + 号 + POI（去重，避免 featureName == thoroughfare 时重复）
            val subSb = StringBuilder()
            addr.thoroughfare?.let { subSb.append(it) }                       // 街道
            // The house number gets "号" appended, so "科技路" and "8" give "科技路8号".
            addr.subThoroughfare?.let { subSb.append(it).append("号") }         // 门牌号
            addr.featureName?.let {                                            // POI 名
                // featureName often repeats the house number or the street, so it is added, after
                // a space, only when it differs from both. For example, a featureName of "8" adds
                // nothing, while a building name gives "科技路8号 大厦名".
                if (it != addr.subThoroughfare && it != addr.thoroughfare) {
                    if (subSb.isNotEmpty()) subSb.append(" ")
                    subSb.append(it)
                }
            }
            val subLine = subSb.toString().ifBlank {
                // 实在没拿到细节，回退到完整地址行
                addr.getAddressLine(0) ?: "纬度 %.5f 经度 %.5f".format(lat, lng)
            }

            mainLine to subLine
        } catch (_: Throwable) {
            // Throwable is caught, so service or network errors during the lookup end as null and
            // doLocate uses its coordinate fallback.
            null
        }
    }
}

/** 用 OpenStreetMap 静态地图（免 Key）生成 640x320 地图图，标记点用红色 pin。 */
private fun osmStaticMapUrl(lat: Double, lng: Double): String =
    "https://staticmap.openstreetmap.de/staticmap.php?center=$lat,$lng" +
    "&zoom=16&size=640x320&maptype=mapnik&markers=$lat,$lng,red-pushpin"
