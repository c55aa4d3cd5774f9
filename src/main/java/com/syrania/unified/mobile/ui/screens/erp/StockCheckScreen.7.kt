/*
 * Builds the stock alert screen. It loads low-stock and slow-moving alerts once and shows them
 * under two tabs. For each alert the user can record a resolution kept on the device (a remark
 * plus an optional photo), or set the product's threshold. All screen state is remembered Compose
 * state. load and applyThreshold get setter lambdas, so their coroutines can write results back
 * into that state. Saved resolutions are read from StockAlertResolutionStore when the screen
 * starts and read again after every save or clear, so the cards and the dialog show the stored
 * record.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrania.unified.mobile.data.local.StockAlertResolution
import com.syrania.unified.mobile.data.local.StockAlertResolutionStore
import com.syrania.unified.mobile.data.model.LowStockItem
import com.syrania.unified.mobile.data.model.SlowMovingItem
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor

@Composable
fun StockCheckScreen(
    onBack: () -> Unit
) {
    // Used for toasts, for the camera permission check in startPhoto and for writing the photo
    // file on save.
    val context = LocalContext.current
    // The scope belongs to this composition, so coroutines that load or applyThreshold start in it
    // are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    var lowStock by remember { mutableStateOf<List<LowStockItem>>(emptyList()) }
    var slowMoving by remember { mutableStateOf<List<SlowMovingItem>>(emptyList()) }
    // Starts as true so the loading row shows on the first frame, before the LaunchedEffect below
    // has run.
    var isLoading by remember { mutableStateOf(true) }
    // Index 0 selects the low-stock list; any other value falls to the slow-moving branch below.
    var selectedTab by remember { mutableStateOf(0) }
    // Holds a snapshot taken once when the screen enters composition. Writes to the store do not
    // reach it on their own, so every save or clear reassigns it from
    // StockAlertResolutionStore.map().
    var resolutions by remember { mutableStateOf(StockAlertResolutionStore.map()) }
    // While this is non-null, the action dialog at the bottom is shown for that alert. Setting it
    // back to null closes the dialog.
    var actionTarget by remember { mutableStateOf<StockAlertTarget?>(null) }
    // Holds the photo captured for the open dialog, in memory only. It becomes a file only when
    // onSave calls saveStockAlertPhoto, and it is cleared whenever the dialog closes or another
    // alert is opened.
    var actionPhoto by remember { mutableStateOf<Bitmap?>(null) }
    // While this is non-null, SetThresholdDialog is shown for that product.
    var thresholdTarget by remember { mutableStateOf<ThresholdTarget?>(null) }
    // Stays true while a threshold request is in flight. The dialog's onDismiss ignores dismissal
    // until it turns false again.
    var isSubmitting by remember { mutableStateOf(false) }

    // TakePicturePreview returns a small Bitmap, or null when the user cancels. A null result is
    // ignored, so a photo taken earlier in the same dialog is kept.
    val takePhotoLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap != null) {
            actionPhoto = bitmap
        }
    }

    // Second step of the camera flow, reached only when startPhoto had to ask for permission. When
    // permission is granted the capture starts right away, so the user does not need to tap again.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            takePhotoLauncher.launch(null)
        } else {
            Toast.makeText(context, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show()
        }
    }

    // With the Unit key this runs once per entry into composition. Recomposing, for example when
    // switching tabs, does not reload the lists.
    LaunchedEffect(Unit) {
        load(
            scope = scope,
            isLoading = { isLoading = it },
            lowStock = { lowStock = it },
            slowMoving = { slowMoving = it },
            context = context
        )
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
            // The tab labels include the list sizes, so the counts change as soon as a load writes
            // new lists.
            HBSegmentTab(
                items = listOf(
                    "低库存 ${lowStock.size}",
                    "滞销 ${slowMoving.size}"
                ),
                selectedIndex = selectedTab,
                onSelect = { selectedTab = it },
                modifier = Modifier.fillMaxWidth()
            )
        }

        // While loading, neither list is drawn. selectedTab is kept, so the same tab is shown
        // again once loading ends.
        if (isLoading) {
            HBLoadingRow()
        } else if (selectedTab == 0) {
            if (lowStock.isEmpty()) {
                HBEmptyState(title = "暂无低库存预警")
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                    // The key "low:<productId>" ignores the warehouse. For example, productId 42
                    // gives "low:42", so every low-stock row for that product shares one
                    // resolution record.
                    items(lowStock) { item ->
                        val target = StockAlertTarget(
                            key = "low:${item.productId}",
                            kind = "low_stock",
                            title = "${item.productName}库存低",
                            warehouseName = item.warehouseName ?: "全部仓库",
                            productId = item.productId,
                            detail = stockAlertDetail(
                                warehouseName = item.warehouseName,
                                qtyOnHand = item.qtyOnHand,
                                qtyReserved = item.qtyReserved,
                                qtyAvailable = item.qtyAvailable,
                                threshold = item.reorderPoint,
                                unit = item.purchaseUom
                            ),
                            message = "${item.productName} 当前可用库存 ${item.qtyAvailable}，预警阈值 ${item.reorderPoint}"
                        )
                        // statusLabel is chosen from qtyAvailable. For example, 0 or -3 gives the
                        // out-of-stock label, and 5 gives the low-stock label.
                        StockAlertCard(
                            title = target.title,
                            warehouseName = target.warehouseName,
                            detail = target.detail,
                            statusLabel = if (item.qtyAvailable <= 0) "缺货" else "低库存",
                            statusColor = HBColor.zinc_500,
                            resolution = resolutions[target.key],
                            photo = actionPhoto,
                            onEdit = {
                                actionTarget = target
                                actionPhoto = null
                            },
                            onSetThreshold = if (target.productId > 0) {
                                {
                                    // This is reached only when productId is above 0. For an id of
                                    // 0 or less, onSetThreshold gets null instead of a callback.
                                    thresholdTarget = ThresholdTarget(
                                        productId = target.productId,
                                        label = target.title
                                    )
                                }
                            } else null
                        )
                    }
                }
            }
        } else {
            if (slowMoving.isEmpty()) {
                HBEmptyState(title = "暂无滞销预警")
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                    // Unlike the low-stock key, this key also includes the warehouse name, and
                    // uses an empty string when it is null. Product 42 therefore gives "slow:42:"
                    // with no warehouse and "slow:42:A" in warehouse A, so each has its own
                    // record.
                    items(slowMoving) { item ->
                        val target = StockAlertTarget(
                            key = "slow:${item.productId}:${item.warehouseName.orEmpty()}",
                            kind = "slow_moving",
                            title = "${item.productName}近期无出货",
                            warehouseName = item.warehouseName ?: "当前仓库",
                            productId = item.productId,
                            detail = stockAlertDetail(
                                warehouseName = item.warehouseName,
                                qtyOnHand = item.qtyOnHand,
                                qtyReserved = item.qtyReserved,
                                qtyAvailable = item.qtyAvailable,
                                days = item.daysSinceLastOut,
                                unit = item.purchaseUom
                            ),
                            message = item.alertMessage ?: "${item.productName} 近期无出货记录"
                        )
                        StockAlertCard(
                            title = target.title,
                            warehouseName = target.warehouseName,
                            detail = target.detail,
                            statusLabel = "滞销",
                            statusColor = HBColor.zinc_500,
                            resolution = resolutions[target.key],
                            photo = actionPhoto,
                            onEdit = {
                                actionTarget = target
                                actionPhoto = null
                            },
                            onSetThreshold = if (target.productId > 0) {
                                {
                                    // Builds the threshold target from productId and the card
                                    // title only. The same rule applies: items with a productId of
                                    // 0 or less get no callback.
                                    thresholdTarget = ThresholdTarget(
                                        productId = target.productId,
                                        label = target.title
                                    )
                                }
                            } else null
                        )
                    }
                }
            }
        }
    }

    // This dialog comes after the Column, so it is drawn over the list. On save, any new photo is
    // written to disk first, then the record is stored and the snapshot is refreshed. Save and
    // clear both null the target and the photo, which closes the dialog.
    actionTarget?.let { target ->
        StockAlertActionDialog(
            target = target,
            existing = resolutions[target.key],
            photo = actionPhoto,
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
                    // When no new file path came back (no photo was taken, or saving returned
                    // null), the existing record's photoPath is kept, so editing only the remark
                    // does not drop an earlier photo. With neither, the path is an empty string.
                    resolutions[target.key]?.photoPath ?: ""
                }
                StockAlertResolutionStore.save(
                    StockAlertResolution(
                        key = target.key,
                        kind = target.kind,
                        title = target.title,
                        remark = remark,
                        photoPath = photoPath,
                        updatedAt = System.currentTimeMillis()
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

    // applyThreshold gets setters for the submit flag, the dialog target and all the list state.
    // On success it can then close this dialog and reload both lists itself.
    thresholdTarget?.let { target ->
        SetThresholdDialog(
            target = target,
            isSaving = isSubmitting,
            onDismiss = { if (!isSubmitting) thresholdTarget = null },
            onConfirm = { threshold, maxQty ->
                applyThreshold(
                    scope = scope,
                    context = context,
                    isSubmitting = { isSubmitting = it },
                    thresholdTarget = { thresholdTarget = it },
                    isLoading = { isLoading = it },
                    lowStock = { lowStock = it },
                    slowMoving = { slowMoving = it },
                    productId = target.productId,
                    threshold = threshold,
                    maxQty = maxQty
                )
            }
        )
    }
}
