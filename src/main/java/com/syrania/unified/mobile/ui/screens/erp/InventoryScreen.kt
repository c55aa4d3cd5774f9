/*
 * Shows an inventory count screen that fetches stock rows for an optional warehouse, filters them
 * locally, and lets the user post a correction for a row. The load() path fetches the list, writes
 * it to InventoryCacheStore, and on failure reads the cache back and shows a hint. The status,
 * material type and keyword filters never trigger a request; they only recompute filteredItems,
 * which feeds the summary boxes and the card list. Tapping a card's adjust action sets
 * adjustTarget, which opens StockAdjustDialog; a confirmed count is sent as a signed difference,
 * and a success reply closes the dialog and reloads.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.InventoryCacheStore
import com.syrania.unified.mobile.data.model.InventoryItem
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 库存盘点。
 *
 * 能力:
 *   - 多仓选择(warehouses)
 *   - "全部 / 正常 / 低库存 / 缺货"三态筛选 + 关键字搜索 + 扫码搜索
 *   - 物料类型筛选(raw_material / semi / finished)
 *   - 盘点卡片:按实物清点录入数量 → 确认后直接调整云端库存账面
 *   - 缓存兜底
 */
@Composable
fun InventoryScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Filled only by loadWarehouses(); while it stays empty the warehouse chip row is not drawn.
    val warehouses = remember { mutableStateOf<List<WarehouseOption>>(emptyList()) }
    val items = remember { mutableStateOf<List<InventoryItem>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    // Holds one of "all", "normal", "low" or "out"; the last three must match what statusKeyOf
    // returns for the filter to match anything.
    val status = remember { mutableStateOf("all") }
    val filterType = remember { mutableStateOf("all") }  // 物料类型
    val keyword = remember { mutableStateOf("") }
    // This is the keyword the filter actually uses. keyword follows every keystroke, but
    // appliedKeyword changes only on the search button or a successful scan, so typing alone does
    // not refilter the list.
    val appliedKeyword = remember { mutableStateOf("") }
    // A null value means all warehouses, and null is passed straight to the list request and the
    // cache calls. Changing this value restarts load() through the LaunchedEffect below.
    val selectedWarehouse = remember { mutableStateOf<Long?>(null) }
    // Non-null only while the rows on screen came from the cache, and load() clears it after the
    // next successful fetch.
    val cacheHint = remember { mutableStateOf<String?>(null) }
    // 盘点弹窗
    val adjustTarget = remember { mutableStateOf<InventoryItem?>(null) }
    // True while an adjust request is in flight; the dialog uses it to lock both buttons and to
    // ignore outside dismissal.
    val adjusting = remember { mutableStateOf(false) }

    // A blank or cancelled scan changes nothing. A scanned code replaces both the visible text and
    // the applied keyword, so it filters at once.
    val scannerLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        val scanned = result?.contents?.trim().orEmpty()
        if (scanned.isNotEmpty()) {
            keyword.value = scanned
            appliedKeyword.value = scanned
        }
    }
    // Runs only after the camera permission prompt. When the permission is granted it opens the
    // scanner with the same options as the direct path in the scan button.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val options = ScanOptions().apply {
                setOrientationLocked(false)
                setBeepEnabled(true)
                setPrompt("扫商品条码 · 查询库存")
            }
            scannerLauncher.launch(options)
        } else {
            Toast.makeText(ctx, "需要相机权限才能扫码", Toast.LENGTH_SHORT).show()
        }
    }

    // Order matters: a quantity of zero or less is "out" even if a safety stock is set. Worked
    // cases: qty 0 gives "out"; qty 3 with safetyStock 5 gives "low"; qty 2 with safetyStock 0
    // gives "normal", because a zero safety stock turns the low check off.
    fun statusKeyOf(it: InventoryItem): String = when {
        it.qty <= 0 -> "out"
        it.safetyStock > 0 && it.qty <= it.safetyStock -> "low"
        else -> "normal"
    }

    // The keys cover every input of the filter, so the list is recomputed only when the items,
    // applied keyword, status or type change.
    val filteredItems = remember(items.value, appliedKeyword.value, status.value, filterType.value) {
        val kw = appliedKeyword.value.trim()
        items.value.filter {
            val matchesStatus = status.value == "all" || statusKeyOf(it) == status.value
            // A row with no productType counts as "finished", which matches the label and colour
            // defaults in materialTypeLabel and materialTypeColor.
            val matchesType = filterType.value == "all" || (it.productType ?: "finished") == filterType.value
            // Case-insensitive substring match on the product name, SKU name or warehouse name. A
            // null field never matches, and one matching field is enough.
            val matchesKw = kw.isBlank() || listOf(it.productName, it.skuName, it.warehouseName).any {
                f -> f?.contains(kw, ignoreCase = true) == true
            }
            matchesStatus && matchesType && matchesKw
        }
    }

    // Keeps the running fetch so a new load() can cancel it. This stops a slower, older response
    // for another warehouse from overwriting newer results.
    val loadJob = remember { mutableStateOf<Job?>(null) }
    fun load() {
        loadJob.value?.cancel()
        loadJob.value = scope.launch {
            loading.value = true
            try {
                val resp = NetworkModule.inventoryApi.list(selectedWarehouse.value)
                items.value = resp.data.orEmpty()
                // Saved with fixed "" and "all" arguments rather than the on-screen filters,
                // because filtering happens locally on the full list. The fallback read uses the
                // same arguments.
                InventoryCacheStore.save(selectedWarehouse.value, "", "all", items.value)
                cacheHint.value = null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Any other failure, including a parsing error, tries the cache for the same
                // warehouse. If there is no cache entry, the old items stay on screen and only a
                // toast appears.
                val cached = InventoryCacheStore.load(selectedWarehouse.value, "", "all")
                if (cached != null) {
                    items.value = cached.items
                    cacheHint.value = buildCacheHint(cached.cachedAt, cached.exactMatch)
                    Toast.makeText(ctx, "网络异常，已显示库存缓存", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(ctx, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            } finally {
                loading.value = false
            }
        }
    }

    // Failures are swallowed, so the warehouses list stays empty and the chip row stays hidden,
    // while the inventory list still loads for all warehouses.
    fun loadWarehouses() {
        scope.launch {
            try {
                val resp = NetworkModule.inventoryApi.warehouses()
                warehouses.value = resp.data.orEmpty().mapNotNull {
                    // Accepts the id under either key, and as either a number or a numeric string.
                    // Rows without a usable id or a non-blank name are dropped.
                    val id = asLongOrNull(it["id"]) ?: asLongOrNull(it["warehouseId"])
                    // The name is looked up under three keys in turn; if none is present, the name
                    // becomes empty and the row is dropped.
                    val name = it["name"]?.toString() ?: it["warehouseName"]?.toString() ?: it["title"]?.toString().orEmpty()
                    if (id != null && name.isNotBlank()) WarehouseOption(id, name) else null
                }
            } catch (_: Throwable) {}
        }
    }

    // Keyed on Unit, so warehouses are fetched once for as long as this screen stays in the
    // composition.
    LaunchedEffect(Unit) {
        loadWarehouses()
    }
    // Runs on first composition and again on each warehouse change; this is the only place a
    // warehouse change leads to a fetch.
    LaunchedEffect(selectedWarehouse.value) { load() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar("库存盘点", onBack = onBack)

        // 搜索 + 扫码搜索
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            OutlinedTextField(
                value = keyword.value,
                onValueChange = { keyword.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("商品 / 规格 / 仓库") },
                singleLine = true
            )
            Spacer(Modifier.width(8.dp))
            // Copies the trimmed text into the applied keyword. Searching with a blank field
            // clears the keyword filter.
            ActionButton("搜索", HBColor.primary) { appliedKeyword.value = keyword.value.trim() }
            Spacer(Modifier.width(6.dp))
            ActionButton("扫码", HBColor.urgent) {
                // If the camera permission is already granted, the scanner opens directly;
                // otherwise the permission launcher asks first and opens the scanner itself once
                // the user agrees.
                val hasPermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                if (hasPermission) {
                    val options = ScanOptions().apply {
                        setOrientationLocked(false)
                        setBeepEnabled(true)
                        setPrompt("扫商品条码 · 查询库存")
                    }
                    scannerLauncher.launch(options)
                } else {
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }
        }

        // 仓库筛选
        if (warehouses.value.isNotEmpty()) {
            // Chip keys are the ids as strings; onSelect parses them back with toLongOrNull. The
            // "all" key maps to null, which means no warehouse filter.
            val whItems = warehouses.value.map { it.id.toString() to it.name }
            HBFilterChips(
                items = listOf("all" to "全部仓库") + whItems,
                selected = selectedWarehouse.value?.toString() ?: "all",
                onSelect = { key ->
                    selectedWarehouse.value = if (key == "all") null else key.toLongOrNull()
                }
            )
        }

        HBFilterChips(
            items = listOf(
                "all" to "全部",
                "normal" to "正常",
                "low" to "低库存",
                "out" to "缺货"
            ),
            selected = status.value,
            onSelect = { status.value = it }
        )

        // 物料类型筛选
        HBFilterChips(
            items = listOf(
                "all" to "全部物料",
                "raw_material" to "原材料",
                "semi" to "半成品",
                "finished" to "产成品"
            ),
            selected = filterType.value,
            onSelect = { filterType.value = it }
        )

        // Shown only after a fallback to the cache, and hidden again by the next successful load.
        cacheHint.value?.let { hint ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 2.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFFFF7E6))
                    .padding(horizontal = 12.dp, vertical = 9.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = hint,
                    color = HBColor.warning,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // 汇总
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both totals use the filtered rows, so they change with the filters. For example, qty
            // values 4, 0 and 2 give a total of 6, and 0 counts toward the warning box.
            val totalQty = filteredItems.sumOf { it.qty }
            // Counts both "low" and "out" rows as warnings.
            val shortage = filteredItems.count { statusKeyOf(it) != "normal" }
            SummaryBox("货号数", filteredItems.size.toString(), HBColor.primary, Modifier.weight(1f))
            SummaryBox("总量", totalQty.toString(), HBColor.success, Modifier.weight(1f))
            SummaryBox("预警", shortage.toString(), HBColor.urgent, Modifier.weight(1f))
        }

        // The loading row takes priority, so the empty state appears only after a fetch finishes
        // with nothing left to show.
        if (loading.value) {
            HBLoadingRow()
        } else if (filteredItems.isEmpty()) {
            HBEmptyState("暂无库存数据")
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
                items(filteredItems) { item ->
                    InventoryCard(
                        item = item,
                        statusKey = statusKeyOf(item),
                        onAdjust = { adjustTarget.value = item }
                    )
                }
            }
        }
    }

    // ---- 盘点弹窗 ----
    adjustTarget.value?.let { target ->
        StockAdjustDialog(
            item = target,
            saving = adjusting.value,
            onDismiss = { if (!adjusting.value) adjustTarget.value = null },
            onConfirm = { countedQty, remark ->
                val delta = countedQty - target.qty
                if (delta == 0) { Toast.makeText(ctx, "实盘数量与账面一致，无需调整", Toast.LENGTH_SHORT).show(); return@StockAdjustDialog }
                scope.launch {
                    // Set inside the coroutine, so it becomes true only after launch; the dialog's
                    // saving flag follows it from then on.
                    adjusting.value = true
                    // A thrown error and a missing response both end up as null here, which sends
                    // them to the failure toast below.
                    val resp = runCatching {
                        NetworkModule.inventoryApi.adjust(
                            buildMap {
                                target.productId?.let { put("productId", it) }
                                target.skuId?.let { put("skuId", it) }
                                target.warehouseId?.let { put("warehouseId", it) }
                                // Sends the signed difference, not the counted total. A book qty
                                // of 10 counted as 7 sends -3, and a count of 12 sends 2.
                                put("qty", delta)
                                if (remark.isNotBlank()) put("reason", remark)
                            }
                        )
                    }.getOrNull()
                    // Cleared before the result is checked, so the dialog buttons unlock on both
                    // success and failure.
                    adjusting.value = false
                    // Only a response code of 0 counts as success; anything else keeps the dialog
                    // open with the input the user typed.
                    if (resp != null && resp.code == 0) {
                        Toast.makeText(ctx, "库存已调整", Toast.LENGTH_SHORT).show()
                        adjustTarget.value = null
                        // Reloads for the current warehouse, so the card shows the new quantity
                        // from the server.
                        load() // 刷新列表
                    } else {
                        // Shows the server's message when there is a response, and a generic retry
                        // text when the call failed outright.
                        Toast.makeText(ctx, resp?.msg ?: "调整失败,请重试", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
}

/**
 * A clickable coloured box used for the search and scan actions next to the keyword field.
 */
@Composable
private fun ActionButton(label: String, color: Color, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * One figure with its caption. The caller passes a weight modifier so the three boxes share the
 * row width equally.
 */
@Composable
private fun SummaryBox(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = value, color = color, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(text = label, color = HBColor.textSub, fontSize = 11.sp)
    }
}

/**
 * Renders one stock row. statusKey comes from the caller, so the colour, the hint text and the
 * pill all agree with the status filter.
 */
@Composable
private fun InventoryCard(item: InventoryItem, statusKey: String, onAdjust: () -> Unit) {
    // The label and colour come from HBStatusMap for this status key and are reused for the
    // quantity text and the pill.
    val (sLabel, sColor) = HBStatusMap.inventory(statusKey)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Falls back to an id label when there is no product name, trying skuId, then
                    // productId, then the row id.
                    Text(
                        text = item.productName ?: "货号#${item.skuId ?: item.productId ?: item.id}",
                        modifier = Modifier.weight(1f, fill = false),
                        color = HBColor.text,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.width(6.dp))
                    MaterialTypePill(item.productType)
                }
                Spacer(Modifier.height(3.dp))
                // The trim only strips the trailing space left when skuName is null; the separator
                // dot itself remains.
                Text(
                    text = "${item.warehouseName ?: "-"} · ${item.skuName ?: ""}".trim(),
                    color = HBColor.textSub,
                    fontSize = 11.sp
                )
                // Keeps the first 16 characters, enough for a date plus hours and minutes in ISO
                // form, and turns the "T" separator into a space.
                item.updatedTime?.let { updated ->
                    Text(
                        text = "更新 ${updated.take(16).replace("T", " ")}",
                        color = HBColor.textLight,
                        fontSize = 10.sp
                    )
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = item.qty.toString(),
                    color = sColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // Locked stock is shown only when it is positive.
                if (item.lockedQty > 0) {
                    Text(
                        text = "锁 ${item.lockedQty}",
                        color = HBColor.warning,
                        fontSize = 10.sp
                    )
                }
                Spacer(Modifier.height(3.dp))
                HBStatusPill(sLabel, sColor)
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Normal rows get a neutral hint. Every other key is called out: "out" uses the
            // out-of-stock word and "low" uses the low word.
            Text(
                text = if (statusKey == "normal") "可按实盘数量调整库存" else "库存${if (statusKey == "out") "缺货" else "偏低"}，可按实盘调整",
                modifier = Modifier.weight(1f),
                color = if (statusKey == "normal") HBColor.textLight else HBColor.danger,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "盘点调整",
                modifier = Modifier
                    .clickable { onAdjust() }
                    .padding(8.dp),
                color = HBColor.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Draws a tinted badge; the background is the same type colour at 12% alpha.
 */
@Composable
private fun MaterialTypePill(productType: String?) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(materialTypeColor(productType).copy(alpha = 0.12f))
            .padding(horizontal = 7.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = materialTypeLabel(productType),
            color = materialTypeColor(productType),
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Any value other than the two known keys, null included, is labelled as finished goods, in line
 * with the type filter's default.
 */
fun materialTypeLabel(t: String?): String = when (t) {
    "raw_material" -> "原材料"
    "semi" -> "半成品"
    else -> "产成品"
}

/**
 * Uses the same fallback as materialTypeLabel, so an unknown type gets the finished-goods colour.
 */
fun materialTypeColor(t: String?): Color = when (t) {
    "raw_material" -> Color(0xFFB26A00)
    "semi" -> Color(0xFF6A1B9A)
    else -> Color(0xFF1565C0)
}

/**
 * 盘点调整弹窗:显示账面库存 → 输入实盘数量 → 显示差异 → 确认调整。
 */
@Composable
private fun StockAdjustDialog(
    item: InventoryItem,
    saving: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (countedQty: Int, remark: String) -> Unit
) {
    // Keyed on item.id, so opening the dialog for a different row resets both fields. The count
    // starts at the book quantity, which gives a zero difference.
    val countedInput = remember(item.id) { mutableStateOf(item.qty.toString()) }
    val remarkInput = remember(item.id) { mutableStateOf("") }
    // Null for an empty field or for digits too large for an Int, such as eleven nines; a null
    // count disables confirm and shows "-" as the difference.
    val countedQty = countedInput.value.trim().toIntOrNull()
    // The difference here uses the same formula as the confirm handler in InventoryScreen, so the
    // figure the user sees is the one that gets sent.
    val delta = countedQty?.let { it - item.qty }
    // Confirm is enabled only when nothing is saving and the count parses and differs from the
    // book quantity, so the handler's fallback to 0 and its zero check do not fire from this
    // button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton(
                text = if (saving) "提交中…" else "确认调整",
                icon = Icons.Outlined.Save,
                color = HBColor.primary,
                enabled = !saving && countedQty != null && countedQty != item.qty
            ) { onConfirm(countedQty ?: 0, remarkInput.value.trim()) }
        },
        dismissButton = {
            ErpDialogTextButton("取消", Icons.Outlined.Check, HBColor.textSub, enabled = !saving, onClick = onDismiss)
        },
        title = { Text("盘点调整") },
        text = {
            Column {
                Text(
                    text = item.productName ?: "货号#${item.skuId ?: item.productId ?: item.id}",
                    color = HBColor.textSub, fontSize = 13.sp
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "${item.warehouseName ?: "-"} · ${item.skuName ?: ""}".trim(),
                    color = HBColor.textLight, fontSize = 11.sp
                )
                Spacer(Modifier.height(10.dp))
                Row {
                    Text(
                        "账面 ${item.qty}",
                        modifier = Modifier.weight(1f),
                        color = HBColor.textSub, fontSize = 12.sp
                    )
                    // Shown in green only when there is no difference or the count cannot be
                    // parsed; any other difference is shown in red.
                    Text(
                        "差异 ${delta?.let { formatDelta(it) } ?: "-"}",
                        color = if ((delta ?: 0) == 0) HBColor.success else HBColor.danger,
                        fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Drops every non-digit character, so the count can never be negative; pasting
                // "1a2" leaves "12".
                OutlinedTextField(
                    value = countedInput.value,
                    onValueChange = { countedInput.value = it.filter(Char::isDigit) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("实盘数量") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = remarkInput.value,
                    onValueChange = { remarkInput.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("调整原因(选填)") },
                    minLines = 2
                )
                Spacer(Modifier.height(8.dp))
                // Repeats the signed difference that will be sent, for example "+2" or "-3".
                Text(
                    text = "确认后将按差异 ${delta?.let { formatDelta(it) } ?: "-"} 直接调整云端库存账面。",
                    color = HBColor.textLight, fontSize = 10.sp, lineHeight = 14.sp
                )
            }
        }
    )
}

/**
 * Adds a plus sign only to positive values. Negative values already have their minus sign, and
 * zero prints as "0".
 */
private fun formatDelta(delta: Int): String = if (delta > 0) "+$delta" else delta.toString()

/**
 * A JSON number such as 3.0 becomes 3, and "12" becomes 12. Non-numeric strings and other types
 * that don't parse as a long give null.
 */
private fun asLongOrNull(value: Any?): Long? = when (value) {
    is Number -> value.toLong()
    is String -> value.toLongOrNull()
    null -> null
    else -> value.toString().toLongOrNull()
}

/**
 * cachedAt is passed to Date, so it is read as epoch milliseconds. exactMatch chooses between the
 * current-filter and the most-recent label, and an unformattable time falls back to the
 * unknown-time text.
 */
private fun buildCacheHint(cachedAt: Long, exactMatch: Boolean): String {
    val time = runCatching { SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(cachedAt)) }.getOrNull()
    val scope = if (exactMatch) "当前筛选" else "最近一次"
    return "离线缓存 · $scope · ${time ?: "未知时间"}"
}
