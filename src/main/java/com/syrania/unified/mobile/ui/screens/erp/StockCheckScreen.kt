/*
 * Builds the stock alert screen. Its state is kept as MutableState objects, which are passed
 * straight to top-level helpers that write `.value`. LaunchedEffect calls loadStock, which fetches
 * alerts from NetworkModule.stockCheckApi into the two lists. Each card looks up its saved
 * resolution by a key built from the item, and the action dialog stores a remark plus an optional
 * JPEG in app-private storage. The threshold dialog submits through applyThreshold, which on
 * success closes the dialog and runs loadStock again. The camera flow goes through startPhoto,
 * which either captures directly or asks for permission first; the grant callback then starts the
 * capture, and the bitmap lands in the action photo state.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.data.local.StockAlertResolutionStore
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.LowStockItem
import com.syrania.unified.mobile.data.model.SlowMovingItem
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Full stock alert screen. onBack is only forwarded to the top bar's back action.
 */
@Composable
fun StockCheckScreen(
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The state objects themselves are kept, not just delegates, so that loadStock, applyThreshold
    // and the per-item helpers can write them from outside this function and trigger recomposition
    // here.
    val lowStockState = remember { mutableStateOf<List<LowStockItem>>(emptyList()) }
    val slowMovingState = remember { mutableStateOf<List<SlowMovingItem>>(emptyList()) }
    val isLoadingState = remember { mutableStateOf(true) }
    // These three are read-only delegates here. Their writes come through loadStock via
    // lowStockState, slowMovingState and isLoadingState.
    val lowStock by lowStockState
    val slowMoving by slowMovingState
    val isLoading by isLoadingState
    var selectedTab by remember { mutableStateOf(0) }
    // Read from the store once per entry into composition. Save and clear below reassign it,
    // because the store does not push changes into this state.
    val resolutionsState = remember { mutableStateOf(StockAlertResolutionStore.map()) }
    var resolutions by resolutionsState
    val actionTargetState = remember { mutableStateOf<StockAlertTarget?>(null) }
    val actionPhotoState = remember { mutableStateOf<Bitmap?>(null) }
    val thresholdTargetState = remember { mutableStateOf<ThresholdTarget?>(null) }
    // Kept as an object because applyThreshold sets and clears it around the network call. The
    // isSubmitting delegate below is read-only for the same reason.
    val isSubmittingState = remember { mutableStateOf(false) }
    var actionTarget by actionTargetState
    var actionPhoto by actionPhotoState
    var thresholdTarget by thresholdTargetState
    val isSubmitting by isSubmittingState

    // A null bitmap (the user cancelled the capture) leaves any earlier photo in place.
    val takePhotoLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap != null) {
            actionPhoto = bitmap
        }
    }

    // On grant, the capture starts straight away. On denial, a toast is shown and the dialog stays
    // open without a photo.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            takePhotoLauncher.launch(null)
        } else {
            Toast.makeText(context, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
        }
    }

    // loadStock starts its own coroutine in the remembered scope and returns at once. The fetch
    // therefore outlives this effect's block but is still cancelled with the screen.
    LaunchedEffect(Unit) {
        loadStock(scope, isLoadingState, lowStockState, slowMovingState, context)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar(
            title = "库存预警",
            onBack = onBack
        )

        // 分段控件
        Box(modifier = Modifier.padding(12.dp)) {
            // The labels are rebuilt with the current list sizes on every recomposition, so the
            // counts follow each reload.
            HBSegmentTab(
                items = listOf(
                    "低库存 ${lowStock.size}",
                    "滞销 ${slowMoving.size}"
                ),
                selected = selectedTab,
                onSelect = { selectedTab = it },
                modifier = Modifier.fillMaxWidth()
            )
        }

        if (isLoading) {
            HBLoadingRow()
        } else if (selectedTab == 0) {
            if (lowStock.isEmpty()) {
                HBEmptyState(title = "暂无低库存预警")
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                    // Rows are addressed by index. LowStockItemContent gets the whole list plus
                    // the state objects, so it can write the action and threshold targets itself.
                    items(lowStock.size) { index ->
                        LowStockItemContent(index, lowStock, resolutionsState, actionPhotoState, actionTargetState, thresholdTargetState)
                    }
                }
            }
        } else {
            if (slowMoving.isEmpty()) {
                HBEmptyState(title = "暂无滞销预警")
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                    items(slowMoving) { item ->
                        val key = slowMovingKey(item)
                        // The action objects are remembered per key and item, so each row keeps
                        // the same callback instance until its item or key changes. Items without
                        // a productId get no threshold callback.
                        SlowMovingCard(
                            item = item,
                            resolution = resolutions[key],
                            onProcess = remember(key, item) { SlowMovingAlertAction(key, item, actionPhotoState, actionTargetState) },
                            // 无商品 id 的条目不提供阈值设置
                            onSetThreshold = item.productId?.let { pid ->
                                remember(pid, item) { SlowMovingThresholdAction(pid, item, thresholdTargetState) }
                            }
                        )
                    }
                }
            }
        }
    }

    // Shown over the list only while actionTargetState is non-null. The photo passed in is the
    // in-memory bitmap from the latest capture, not the saved file.
    actionTarget?.let { target ->
        StockAlertActionDialog(
            target = target,
            resolution = resolutions[target.key],
            bitmap = actionPhoto,
            onTakePhoto = {
                startPhoto(context, takePhotoLauncher, cameraPermissionLauncher)
            },
            onDismiss = {
                actionTarget = null
                actionPhoto = null
            },
            onSave = { remark ->
                val savedPath = actionPhoto?.let { saveStockAlertPhoto(context, it) }
                val photoPath = savedPath.orEmpty().ifBlank {
                    // When no new photo file was written, the earlier record's path is reused.
                    // Re-saving only the remark therefore keeps the photo, and with no earlier
                    // photo the path is an empty string.
                    resolutions[target.key]?.photoPath ?: ""
                }
                StockAlertResolutionStore.save(
                    StockAlertResolution(
                        key = target.key,
                        kind = target.kind,
                        title = target.title,
                        remark = remark,
                        photoPath = photoPath,
                        resolvedAt = System.currentTimeMillis()
                    )
                )
                resolutions = StockAlertResolutionStore.map()
                Toast.makeText(context, "已保存本机处理记录", Toast.LENGTH_SHORT).show()
                actionTarget = null
                actionPhoto = null
            },
            onClear = {
                StockAlertResolutionStore.remove(target.key)
                resolutions = StockAlertResolutionStore.map()
                actionTarget = null
                actionPhoto = null
            }
        )
    }

    // Dismissal is blocked while a request is pending. A null slowMovingDays means the field was
    // left blank and is left out of the request.
    thresholdTarget?.let { target ->
        SetThresholdDialog(
            target = target,
            submitting = isSubmitting,
            onDismiss = { if (!isSubmitting) thresholdTarget = null },
            onConfirm = { threshold, slowMovingDays ->
                applyThreshold(
                    scope, context, isSubmittingState, thresholdTargetState, isLoadingState,
                    lowStockState, slowMovingState, target.productId, threshold, slowMovingDays
                )
            }
        )
    }
}

/**
 * Thin readers and writers over MutableState. They keep reads and writes to `.value` in one form
 * for the helpers that take state objects.
 */
private fun readLowStock(state: MutableState<List<LowStockItem>>): List<LowStockItem> = state.value

private fun readSlowMoving(state: MutableState<List<SlowMovingItem>>): List<SlowMovingItem> = state.value

private fun readLoading(state: MutableState<Boolean>): Boolean = state.value

/**
 * Used by loadStock at the start and end of each load, which switches the loading row on and off.
 */
private fun setLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readThresholdValue(state: MutableState<Int>): Int = state.value

private fun writeThresholdValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun readResolutions(state: MutableState<Map<String, StockAlertResolution>>): Map<String, StockAlertResolution> = state.value

private fun readAlertTarget(state: MutableState<StockAlertTarget>): StockAlertTarget = state.value

private fun readPhoto(state: MutableState<Bitmap?>): Bitmap? = state.value

private fun readThresholdTarget(state: MutableState<ThresholdTarget?>): ThresholdTarget? = state.value

private fun readSubmitting(state: MutableState<Boolean>): Boolean = state.value

/**
 * Called by applyThreshold before and after the request. The dialog's buttons and dismissal depend
 * on this flag.
 */
private fun setSubmitting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Opens the camera when permission is already granted, otherwise requests it first. */
private fun startPhoto(
    context: Context,
    launcher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    // Permission is checked at call time. When it is already granted the capture starts directly;
    // otherwise the permission launcher runs, and its callback starts the capture only if the user
    // grants it.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED
    ) {
        launcher.launch(null)
    } else {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

/**
 * Each call starts a new coroutine and does not return its Job. Both the first load and the reload
 * after a threshold change go through here.
 */
private fun loadStock(
    scope: kotlinx.coroutines.CoroutineScope,
    loading: MutableState<Boolean>,
    lowStock: MutableState<List<LowStockItem>>,
    slowMoving: MutableState<List<SlowMovingItem>>,
    ctx: Context,
) {
    scope.launch {
        // Set to true again here because reloads after applyThreshold also pass through this
        // function, so the loading row reappears during the reload.
        setLoading(loading, true)
        try {
            val resp = NetworkModule.stockCheckApi.alerts()
            // A response with null data, or null lists inside it, is treated as no alerts. Both
            // tabs then show their empty state.
            setLowStockItems(lowStock, resp.data?.lowStock ?: emptyList())
            setSlowMovingItems(slowMoving, resp.data?.slowMoving ?: emptyList())
        } catch (e: Throwable) {
            // On any thrown error both lists are cleared, so nothing from an earlier load stays on
            // screen. The toast includes the exception message.
            setLowStockItems(lowStock, emptyList())
            setSlowMovingItems(slowMoving, emptyList())
            Toast.makeText(ctx, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        // Reached after both the success path and the catch path, so the loading row never stays
        // on after a handled failure.
        setLoading(loading, false)
    }
}

/**
 * Sets the product's safety threshold and optional slowMovingDays,
 * then reloads stock.
 */
private fun applyThreshold(
    scope: kotlinx.coroutines.CoroutineScope,
    ctx: Context,
    submitting: MutableState<Boolean>,
    thresholdTarget: MutableState<ThresholdTarget?>,
    loading: MutableState<Boolean>,
    lowStock: MutableState<List<LowStockItem>>,
    slowMoving: MutableState<List<SlowMovingItem>>,
    productId: Long,
    threshold: Int,
    slowMovingDays: Int?,
) {
    // Runs in the screen's scope. The submit flag gates the dialog's buttons for the whole
    // request.
    scope.launch {
        setSubmitting(submitting, true)
        // runCatching turns any thrown error into a null response. A network failure and a
        // non-zero code therefore both end in the failure toast.
        val resp: HBObjResp<*>? = runCatching {
            NetworkModule.stockCheckApi.setThreshold(
                buildMap {
                    // Example request body: productId 42, threshold 10 and no days gives
                    // {productId=42, threshold=10}. With days 30 it also contains
                    // slowMovingDays=30.
                    put("productId", productId)
                    put("threshold", threshold)
                    if (slowMovingDays != null) put("slowMovingDays", slowMovingDays)
                }
            )
        }.getOrNull()
        // The flag is cleared before the result is checked, so the dialog becomes usable again
        // both after a failure and before it closes on success.
        setSubmitting(submitting, false)
        // Success means a non-null response with code 0. Any other code shows the server's msg.
        if (resp != null && resp.code == 0) {
            Toast.makeText(ctx, "安全库存已设置", Toast.LENGTH_SHORT).show()
            // The dialog closes first, then both lists are fetched again, so the cards reflect the
            // new threshold.
            setThresholdTarget(thresholdTarget, null)
            loadStock(scope, loading, lowStock, slowMoving, ctx)
        } else {
            // The server's msg is used when present. When the call threw, or msg is null, a fixed
            // retry message is shown.
            Toast.makeText(ctx, resp?.msg ?: "设置失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

// One low-stock entry with its figures, brand, threshold action and resolution row.
@Composable
internal fun LowStockCard(
    item: LowStockItem,
    resolution: StockAlertResolution?,
    onProcess: () -> Unit,
    /** null=不显示设置安全库存按钮 */
    onSetThreshold: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no product name, the title falls back to a label built from the productId, and
            // to "-" when the id is also null.
            Text(
                text = item.productName ?: "商品#${item.productId ?: "-"}",
                modifier = Modifier.weight(1f),
                color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
            )
            // The pill and the third figure both show shortBy. Only the figure adds a leading
            // minus, so a shortBy of 5 appears as "-5".
            HBStatusPill("缺 ${item.shortBy}", HBColor.danger)
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("当前库存", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.stock}", color = HBColor.warning, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("安全库存", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.safetyStock}", color = HBColor.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("缺口", color = HBColor.textLight, fontSize = 10.sp)
                Text("-${item.shortBy}", color = HBColor.danger, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        // The brand line takes space only when a brand is present.
        if (item.brand != null) {
            Text(
                "品牌 ${item.brand}",
                modifier = Modifier.padding(top = 6.dp),
                color = HBColor.textLight, fontSize = 10.sp
            )
        }
        // The threshold button is drawn only when the caller passes a callback.
        if (onSetThreshold != null) {
            Spacer(Modifier.height(6.dp))
            ErpInlineActionButton(
                text = "设置安全库存",
                icon = Icons.Outlined.Settings,
                color = HBColor.primary,
                onClick = { onSetThreshold() }
            )
        }
        // Always placed last, so the resolution status appears under the figures and actions.
        AlertResolutionRow(resolution, onProcess)
    }
}

/** 滞销品卡片 */
@Composable
private fun SlowMovingCard(
    item: SlowMovingItem,
    resolution: StockAlertResolution?,
    onProcess: () -> Unit,
    onSetThreshold: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = item.productName ?: "商品#${item.productId ?: "-"}",
                color = HBColor.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )
            // The pill text and the second figure's label both use item.days. For example, 30 days
            // gives the period text with "30" in both places.
            HBStatusPill("近${item.days}天滞销", HBColor.warning)
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row {
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("当前库存", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.stock}", color = HBColor.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("近${item.days}天销量", color = HBColor.textLight, fontSize = 10.sp)
                Text("${item.recentSales}", color = HBColor.danger, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        if (item.brand != null) {
            Text(text = "品牌 ${item.brand}", color = HBColor.textLight, fontSize = 10.sp, modifier = Modifier.padding(top = 6.dp))
        }
        // 提供设置安全库存的入口
        onSetThreshold?.let { set ->
            Spacer(modifier = Modifier.height(6.dp))
            // Drawn only when onSetThreshold is non-null, which the screen does only for items
            // with a productId.
            ErpInlineActionButton(
                text = "设置安全库存",
                icon = Icons.Outlined.Settings,
                color = HBColor.primary,
                onClick = set
            )
        }
        // The same resolution row as the low-stock card, so both kinds of alert record and edit in
        // the same way.
        AlertResolutionRow(resolution = resolution, onProcess = onProcess)
    }
}

/**
 * onConfirm receives the parsed safety stock and, when the second field is blank, a null day
 * count.
 */
@Composable
private fun SetThresholdDialog(
    target: ThresholdTarget,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (safetyStock: Int, slowMovingDays: Int?) -> Unit,
) {
    // key 在 productId：同一个弹窗实例对应同一个目标商品，用 key 强制状态在目标变化时重置。
    var safetyText by remember(target.productId) {
        // The field is prefilled only for a positive current value. A currentSafety of 0 opens as
        // a blank field, which keeps Save disabled until a number is typed.
        mutableStateOf(if (target.currentSafety > 0) target.currentSafety.toString() else "")
    }
    var slowText by remember(target.productId) {
        // A null or zero currentSlowDays opens as blank, meaning the backend default applies.
        mutableStateOf(target.currentSlowDays?.takeIf { it > 0 }?.toString() ?: "")
    }
    // null when the field is blank or the digits exceed Int. For example, "12" gives 12, and "" or
    // "99999999999" gives null.
    val safety = safetyText.trim().toIntOrNull()
    // Blank becomes null, so nothing is sent. Digits that overflow Int also give null but leave
    // the text non-empty, which makes the form invalid.
    val slow = slowText.trim().takeIf { it.isNotEmpty() }?.toIntOrNull()
    // 安全库存必填；慢动销天数可留空。
    val valid = safety != null && safety >= 0 &&
            (slowText.trim().isEmpty() || (slow != null && slow >= 0))

    // Save is enabled only when the form is valid and no request is running. For example, safety
    // "5" with blank days calls onConfirm(5, null), while a blank safety disables Save.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text("设置库存阈值", color = HBColor.textMain, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        },
        text = {
            Column {
                Text(
                    target.title,
                    color = HBColor.textSub,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(10.dp))
                // Non-digit characters are filtered out, so signs and decimals cannot be typed.
                // Any parsed value is therefore non-negative, and the >= 0 checks always pass.
                OutlinedTextField(
                    value = safetyText,
                    onValueChange = { safetyText = it.filter(Char::isDigit) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("安全库存") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Spacer(Modifier.height(10.dp))
                // Uses the same digit-only filter as the safety field. Leaving it empty is
                // allowed.
                OutlinedTextField(
                    value = slowText,
                    onValueChange = { slowText = it.filter(Char::isDigit) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("慢动销天数（可空=沿用总后台）") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "低于安全库存的商品将进入低库存预警；未配置安全库存的商品不会被提醒。",
                    color = HBColor.textLight,
                    fontSize = 10.sp
                )
            }
        },
        confirmButton = {
            ErpDialogTextButton(
                text = if (submitting) "提交中…" else "保存",
                icon = Icons.Outlined.Save,
                color = HBColor.primary,
                enabled = valid && !submitting,
                onClick = { if (safety != null) onConfirm(safety, slow) }
            )
        },
        dismissButton = {
            ErpDialogTextButton(
                text = "取消",
                icon = Icons.Outlined.Close,
                color = HBColor.textSub,
                enabled = !submitting,
                onClick = onDismiss
            )
        }
    )
}

// Helpers for stock alert keys, timestamps and photo saving, along with the
// small state readers and writers used by the stock check and threshold dialogs.

private fun currentThresholdText(text: androidx.compose.runtime.MutableState<String>): String {
    // Returns the state's current text unchanged.
    return text.value
}

private fun currentThresholdDraft(text: androidx.compose.runtime.MutableState<String>): String {
    return text.value
}

/**
 * The key takes the first non-null of productId, productName and brand, else "unknown". For
 * example, a null id with name "Tea" gives "low:Tea", and items missing all three share one
 * record.
 */
internal fun lowStockKey(item: LowStockItem): String {
    return "low:${item.productId ?: item.productName ?: item.brand ?: "unknown"}"
}

/**
 * Uses the same fallback order with a "slow:" prefix, so a product's low-stock and slow-moving
 * records never collide.
 */
private fun slowMovingKey(item: SlowMovingItem): String {
    return "slow:${item.productId ?: item.productName ?: item.brand ?: "unknown"}"
}

/**
 * Formats in the device's default time zone. For example, a timestamp on 3 March at 14:05 gives
 * "03-03 14:05". A formatting error yields "-".
 */
private fun formatAlertTime(time: Long): String {
    return runCatching {
        SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(time))
    }.getOrElse { "-" }
}

/**
 * Any error while creating, writing or compressing the file returns null. onSave then treats that
 * as no new photo and keeps the previous path.
 */
private fun saveStockAlertPhoto(ctx: Context, bmp: Bitmap): String? = runCatching {
    // mkdirs does nothing when the folder already exists. Files go to app-private storage, so no
    // storage permission is needed.
    val dir = File(ctx.filesDir, "stock_alert_photos").apply { mkdirs() }
    // The name comes from the current time in milliseconds, which gives each save its own file.
    val file = File(dir, "alert_${System.currentTimeMillis()}.jpg")
    // JPEG at quality 86. use closes the stream even if compress throws.
    FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 86, it) }
    file.absolutePath
}.getOrNull()

/**
 * Writes replace the whole list. Readers that use delegates of the same state object recompose
 * with the new value.
 */
private fun setLowStockItems(state: androidx.compose.runtime.MutableState<List<LowStockItem>>, value: List<LowStockItem>) {
    state.value = value
}

private fun setSlowMovingItems(state: androidx.compose.runtime.MutableState<List<SlowMovingItem>>, value: List<SlowMovingItem>) {
    state.value = value
}

private fun setResolutions(state: androidx.compose.runtime.MutableState<Map<String, StockAlertResolution>>, value: Map<String, StockAlertResolution>) {
    state.value = value
}

private fun setAlertTarget(state: androidx.compose.runtime.MutableState<StockAlertTarget?>, value: StockAlertTarget?) {
    state.value = value
}

private fun setAlertPhoto(state: androidx.compose.runtime.MutableState<Bitmap?>, value: Bitmap?) {
    state.value = value
}

private fun setThresholdTarget(state: androidx.compose.runtime.MutableState<ThresholdTarget?>, value: ThresholdTarget?) {
    state.value = value
}

private fun setAlertActionNote(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

private fun setThresholdText(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

private fun setThresholdDraft(state: androidx.compose.runtime.MutableState<String>, value: String) {
    state.value = value
}

// Alert resolution row on the stock check screen: shows the resolution status,
// the remark and a photo voucher notice, and an action text that triggers processing.
@Composable
private fun AlertResolutionRow(resolution: StockAlertResolution?, onProcess: () -> Unit) {
    Spacer(Modifier.height(10.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no record, the text shows pending in the warning color. Otherwise it shows
            // recorded plus the formatted resolvedAt time, in the success color.
            Text(
                if (resolution == null) "本机待处理" else "本机已记录 · ${formatAlertTime(resolution.resolvedAt)}",
                color = if (resolution == null) HBColor.warning else HBColor.success,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Only a non-blank remark is shown, cut to one line.
            resolution?.remark?.takeIf { it.isNotBlank() }?.let { remark ->
                Text(remark, color = HBColor.textLight, fontSize = 10.sp, maxLines = 1)
            }
            // The photo notice depends on the stored path string alone; the file itself is not
            // checked.
            resolution?.photoPath?.takeIf { it.isNotBlank() }?.let {
                Text("含照片凭证", color = HBColor.textLight, fontSize = 10.sp)
            }
        }
        // The label switches between record and edit. clickable is applied before padding, so the
        // 8dp padding is part of the touch area.
        Text(
            if (resolution == null) "记录处理" else "修改",
            color = HBColor.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clickable(onClick = onProcess)
                .padding(8.dp)
        )
    }
}

// Stock alert action dialog: a remark field, an optional photo evidence preview and the
// save, clear, cancel and take-photo actions.
@Composable
private fun StockAlertActionDialog(
    target: StockAlertTarget,
    resolution: StockAlertResolution?,
    bitmap: Bitmap?,
    onTakePhoto: () -> Unit,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
    onClear: () -> Unit
) {
    // Keyed on target.key, so opening another alert resets the text to that alert's stored remark.
    // For the same alert, typed text survives recompositions such as a new photo arriving.
    var remark by remember(target.key) { mutableStateOf(resolution?.remark ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("${target.kind}处理记录", fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            Column {
                Text(target.title, color = HBColor.textSub, fontSize = 13.sp)
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = remark,
                    onValueChange = { remark = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("输入处理备注") },
                    minLines = 3
                )
                Spacer(Modifier.height(10.dp))
                // Only a bitmap taken during this dialog is previewed. A stored photoPath changes
                // just the button label.
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "照片凭证",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )
                    Spacer(Modifier.height(8.dp))
                }
                // The label offers a first capture only when there is no new bitmap and no stored
                // path. Otherwise it offers a retake.
                ErpInlineActionButton(
                    text = if (bitmap == null && resolution?.photoPath.isNullOrBlank()) "拍照凭证" else "重拍凭证",
                    icon = Icons.Outlined.PhotoCamera,
                    color = HBColor.primary,
                    onClick = { onTakePhoto() }
                )
                Text("当前记录仅保存在本机，在线处理能力接入后可同步。", color = HBColor.textLight, fontSize = 10.sp)
            }
        },
        confirmButton = {
            ErpDialogTextButton(
                text = "保存",
                icon = Icons.Outlined.Save,
                color = HBColor.primary,
                onClick = { onSave(remark.trim()) }
            )
        },
        dismissButton = {
            Row {
                // Clear is offered only when a stored record exists for this alert. The cancel
                // button is always shown.
                if (resolution != null) {
                    ErpDialogTextButton(
                        text = "清除",
                        icon = Icons.Outlined.Delete,
                        color = HBColor.danger,
                        onClick = onClear
                    )
                }
                ErpDialogTextButton(
                    text = "取消",
                    icon = Icons.Outlined.Check,
                    color = HBColor.textSub,
                    onClick = onDismiss
                )
            }
        }
    )
}
