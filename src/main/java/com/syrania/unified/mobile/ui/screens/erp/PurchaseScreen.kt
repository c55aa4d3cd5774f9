/*
 * Shows purchase orders as a filterable card list and runs their pay, ship, receive, cancel and
 * create actions. PurchaseScreen owns all state as MutableState holders: the list, a loading flag,
 * the status filter, one nullable target per action dialog, a create flag and one shared
 * submitting flag. A card button stores its order in a target, which opens the matching dialog.
 * The dialog's confirm calls a top-level helper that sets submitting, calls
 * NetworkModule.purchaseApi, closes the dialog on code 0 and reloads through PurchaseScreenLoad.
 * PurchaseScreenLoad cancels any load still running before it starts a new one. The create dialog
 * builds its lines from ProductPickerDialog picks.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import android.widget.Toast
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.PurchaseOrder
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// =====================================================================
//  1. 采购订单列表 + 新建入口
// =====================================================================

/**
 * 带返回栏的子页:采购订单。顶部主色"新建采购单(进货)"按钮 + 状态筛选 + 卡片列表。
 * 进入页面及筛选变化时拉取列表。
 */
@Composable
fun PurchaseScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The screen keeps the MutableState holders themselves, not only the delegated values. The
    // top-level helpers below take these holders as parameters and write the list, the loading
    // flag and the filter back from their coroutines.
    val itemsState = remember { mutableStateOf<List<PurchaseOrder>>(emptyList()) }
    val loadingState = remember { mutableStateOf(true) }
    val statusFilterState = remember { mutableStateOf("all") }
    val items by itemsState
    val loading by loadingState
    var statusFilter by statusFilterState
    // 付款 / 发货 / 收货入库 / 取消 的目标单,非空即弹对应弹窗
    val payTarget = remember { mutableStateOf<PurchaseOrder?>(null) }
    val shipTarget = remember { mutableStateOf<PurchaseOrder?>(null) }
    val receiveTarget = remember { mutableStateOf<PurchaseOrder?>(null) }
    val cancelTarget = remember { mutableStateOf<PurchaseOrder?>(null) }
    // Creating an order needs no existing order, so a plain boolean opens the create dialog rather
    // than a nullable target.
    val createOpen = remember { mutableStateOf(false) }
    // 付款 / 发货 / 收货 / 取消 / 新建 共用一个"提交中"状态,提交期间弹窗不可关闭
    val submittingState = remember { mutableStateOf(false) }
    // Every dialog reads this delegated value. Its close paths check it so that a request in
    // flight cannot lose its dialog, and its buttons are disabled while it is true.
    val submitting by submittingState

    // 初始拉取 + 筛选变化重拉
    LaunchedEffect(statusFilter) { PurchaseScreenLoad(scope, loadingState, statusFilterState, itemsState, context) }

    // The LaunchedEffect above is keyed on statusFilter, so each chip change restarts it. The load
    // itself runs in the screen's remembered scope, not in the effect, and PurchaseScreenLoad
    // cancels the previous request first. As a result only the newest filter's result reaches the
    // list.
    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg)
    ) {
        HBSimpleTopBar(title = "采购订单", onBack = onBack)

        // One gutter value keeps the create button and the card list aligned on the same
        // horizontal inset.
        val gutter = 12.dp
        // 顶部主色"新建采购单(进货)"满宽按钮
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = gutter, vertical = 8.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(HBColor.primary)
                .clickable { createOpen.value = true }
                .padding(vertical = 11.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Add, contentDescription = null,
                    modifier = Modifier.size(18.dp), tint = Color.White)
                Spacer(Modifier.width(6.dp))
                Text("新建采购单(进货)", color = Color.White, fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold)
            }
        }

        // 状态筛选
        HBFilterChips(
            listOf(
                "all" to "全部",
                "pending" to "待付款",
                "paid" to "已付款待发",
                "shipped" to "已发货",
                "received" to "已到货",
            ),
            statusFilter,
            { statusFilter = it },
        )

        // Loading is checked before emptiness. loadingState starts as true, so the first frame
        // shows the loading row, not the empty state, until the first response arrives.
        when {
            loading -> HBLoadingRow()
            items.isEmpty() -> HBEmptyState("暂无采购单")
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = gutter)) {
                // Each card's callbacks capture its own order o. Tapping a button stores that
                // exact order in the matching target, and the dialogs below work on it.
                items(items) { o ->
                    PurchaseCard(
                        order = o,
                        onPay = { payTarget.value = o },
                        onShip = { shipTarget.value = o },
                        onReceive = { receiveTarget.value = o },   // 先弹确认弹窗
                        onCancel = { cancelTarget.value = o },
                        onClick = PurchaseToastAction(context, o),
                    )
                }
            }
        }
    }

    // ===== 付款 / 发货 / 收货入库 / 取消 / 新建 弹窗(单一态驱动)=====
    payTarget.value?.let { order ->
        PurchasePayDialog(
            order = order,
            submitting = submitting,
            onDismiss = { if (!submitting) payTarget.value = null },
            onConfirm = { amount ->
                payPurchase(scope, context, submittingState, payTarget,
                    loadingState, statusFilterState, itemsState, order, amount)
            },
        )
    }
    // The same pattern as the pay dialog: a non-null target opens the dialog, and dismissal is
    // ignored while submitting. On success shipPurchase clears the target, which removes the
    // dialog from composition.
    shipTarget.value?.let { order ->
        PurchaseShipDialog(
            order = order,
            submitting = submitting,
            onDismiss = { if (!submitting) shipTarget.value = null },
            onConfirm = { company, no ->
                shipPurchase(scope, context, submittingState, shipTarget,
                    loadingState, statusFilterState, itemsState, order, company, no)
            },
        )
    }
    // Receiving goes through a confirmation dialog, not a form. Confirming sends the request
    // directly, and the target stays set on failure so the user can retry.
    receiveTarget.value?.let { order ->
        // 收货入库前先确认
        PurchaseConfirmDialog(
            title = "确认收货入库",
            message = "确认对采购单「${order.orderNo ?: "PU-${order.id}"}」执行收货入库？入库后将增加可售库存,操作不可撤销。",
            confirmText = "确认入库",
            confirmColor = HBColor.success,
            confirmIcon = Icons.Outlined.Inventory2,
            submitting = submitting,
            onDismiss = { if (!submitting) receiveTarget.value = null },
            onConfirm = {
                purchaseScreenReceive(scope, context, submittingState, receiveTarget,
                    loadingState, statusFilterState, itemsState, order)
            },
        )
    }
    // Cancel uses the same confirmation dialog as receive, with danger colouring. The order label
    // falls back to "PU-" plus the id when orderNo is null.
    cancelTarget.value?.let { order ->
        // 取消前先确认;取消后不可恢复
        PurchaseConfirmDialog(
            title = "取消采购单",
            message = "确认取消采购单「${order.orderNo ?: "PU-${order.id}"}」？取消后该单将作废,无法恢复。",
            confirmText = "确认取消",
            confirmColor = HBColor.danger,
            confirmIcon = Icons.Outlined.Cancel,
            submitting = submitting,
            onDismiss = { if (!submitting) cancelTarget.value = null },
            onConfirm = {
                purchaseScreenCancel(scope, context, submittingState, cancelTarget,
                    loadingState, statusFilterState, itemsState, order)
            },
        )
    }
    // When createOpen turns false, NewPurchaseDialog leaves composition and its remembered
    // supplier, remark and lines are discarded. The next opening therefore starts empty.
    if (createOpen.value) {
        NewPurchaseDialog(
            submitting = submitting,
            onDismiss = { if (!submitting) createOpen.value = false },
            onConfirm = { supplierName, remark, lines ->
                purchaseScreenCreatePurchase(scope, context, submittingState, createOpen, statusFilterState,
                    loadingState, itemsState, supplierName, remark, lines)
            },
        )
    }
}

// 服务端过滤: "all" 时不传 status
private var purchaseLoadJob: Job? = null

/**
 * Loads the list for the current filter. The loading flag and the list are written only from the
 * launched job. Any failure shows a toast and keeps the list as it was.
 */
private fun PurchaseScreenLoad(
    scope: CoroutineScope,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    context: Context,
) {
    // purchaseLoadJob is file-level state, so this cancel reaches whichever load in this file
    // started last. It keeps a slow older response from overwriting a newer one.
    purchaseLoadJob?.cancel()
    purchaseLoadJob = scope.launch {
        // The flag is set to true at the start, then assigned the value of the try expression.
        // Success and ordinary failure both evaluate to false, so the spinner always stops.
        loading.value = true
        loading.value = try {
            // The "all" filter maps to null so that no status is sent. Any other chip key, such as
            // "paid", is passed through as it is.
            val s = if (statusFilter.value == "all") null else statusFilter.value
            val resp = NetworkModule.purchaseApi.list(s)
            // A response with null data becomes an empty list, so the screen shows the empty state
            // rather than keeping stale rows.
            list.value = resp.data ?: emptyList()
            false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Toast.makeText(context, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            false
        }
    }
}

/**
 * Records a payment for the order. On code 0 it closes the pay dialog and reloads the list.
 * Otherwise the dialog stays open, and a toast shows the server msg or a fallback text.
 */
private fun payPurchase(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    payTarget: androidx.compose.runtime.MutableState<PurchaseOrder?>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    order: PurchaseOrder, amount: Double?,
) {
    scope.launch {
        submitting.value = true
        // A null amount gives an empty body, so no amount is sent. An amount of 50.0 gives
        // {"amount": 50.0}.
        val body = buildMap {
            if (amount != null) put("amount", amount)
        }
        // Any exception from the call becomes null and is handled exactly like a failed response
        // below.
        val resp = try { NetworkModule.purchaseApi.pay(order.id, body) } catch (e: Throwable) { null }
        // submitting is cleared before the result is checked. On failure the dialog buttons are
        // enabled again for a retry, and on success the target is cleared right after.
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "付款已记录", Toast.LENGTH_SHORT).show()
            payTarget.value = null
            // The reload keeps the current filter. An order that moved to another status can
            // therefore drop out of the filtered list.
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "付款失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Marks the order shipped with the logistics data typed in the dialog. The success and failure
 * handling is the same as in payPurchase.
 */
private fun shipPurchase(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    shipTarget: androidx.compose.runtime.MutableState<PurchaseOrder?>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    order: PurchaseOrder, company: String, no: String,
) {
    scope.launch {
        submitting.value = true
        // Each field is sent only when it is non-blank, after trimming: "  ABC  " is sent as
        // "ABC". The ship dialog already refuses to confirm when either field is blank.
        val body = buildMap {
            if (company.isNotBlank()) put("logisticsCompany", company.trim())
            if (no.isNotBlank()) put("logisticsNo", no.trim())
        }
        val resp = try { NetworkModule.purchaseApi.ship(order.id, body) } catch (e: Throwable) { null }
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "已标记发货", Toast.LENGTH_SHORT).show()
            shipTarget.value = null
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "发货失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Confirms receipt into stock with an empty body. Exceptions, toasts, closing the dialog and the
 * reload follow the same pattern as the other order actions.
 */
private fun purchaseScreenReceive(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    receiveTarget: androidx.compose.runtime.MutableState<PurchaseOrder?>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    order: PurchaseOrder,
) {
    scope.launch {
        submitting.value = true
        val resp = try {
            NetworkModule.purchaseApi.receive(order.id, emptyMap())
        } catch (e: Throwable) {
            null
        }
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "已确认收货入库", Toast.LENGTH_SHORT).show()
            receiveTarget.value = null
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "收货失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Cancels the order. The call takes only the order id and no body, and the rest mirrors the other
 * action helpers.
 */
private fun purchaseScreenCancel(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    cancelTarget: androidx.compose.runtime.MutableState<PurchaseOrder?>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    order: PurchaseOrder,
) {
    scope.launch {
        submitting.value = true
        val resp = try {
            NetworkModule.purchaseApi.cancel(order.id)
        } catch (e: Throwable) {
            null
        }
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "采购单已取消", Toast.LENGTH_SHORT).show()
            cancelTarget.value = null
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "取消失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Creates an order from the dialog's lines. On success it closes the dialog, switches the filter
 * to "all" and reloads. On failure the dialog stays open with its input kept.
 */
private fun purchaseScreenCreatePurchase(
    scope: CoroutineScope, context: Context,
    submitting: androidx.compose.runtime.MutableState<Boolean>,
    createOpen: androidx.compose.runtime.MutableState<Boolean>,
    statusFilter: androidx.compose.runtime.MutableState<String>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    list: androidx.compose.runtime.MutableState<List<PurchaseOrder>>,
    supplierName: String, remark: String, effectiveLines: List<PurchaseLine>,
) {
    scope.launch {
        submitting.value = true
        // The body always carries the fixed brand value and the items list. supplierName and
        // remark are added only when they are non-blank, trimmed.
        val body = mutableMapOf<String, Any>()
        if (supplierName.isNotBlank()) body["supplierName"] = supplierName.trim()
        body["brand"] = "syrania"
        if (remark.isNotBlank()) body["remark"] = remark.trim()
        // Each line becomes a map with productId, plus skuId when it is non-null, plus numeric qty
        // and price parsed from the line's text fields.
        body["items"] = effectiveLines.map { l ->
            val m = mutableMapOf<String, Any>("productId" to l.productId)
            l.skuId?.let { m["skuId"] = it }
            // Qty text that does not parse is sent as 0: "12" gives 12 and "" gives 0. The dialog
            // only enables submit when every qty is above 0.
            m["qty"] = l.qty.toIntOrNull() ?: 0
            m["price"] = l.price.toDoubleOrNull() ?: 0.0
            m
        }
        val resp = try {
            NetworkModule.purchaseApi.create(body)
        } catch (e: Throwable) {
            null
        }
        submitting.value = false
        if (resp != null && resp.code == 0) {
            Toast.makeText(context, "采购单已创建,可在「待付款」付款→发货→确认收货入库", Toast.LENGTH_LONG).show()
            createOpen.value = false
            // If the filter was not already "all", this change also restarts the screen's
            // LaunchedEffect, which starts another load. The cancel in PurchaseScreenLoad keeps
            // only the last of the two.
            statusFilter.value = "all"
            PurchaseScreenLoad(scope, loading, statusFilter, list, context)
        } else {
            Toast.makeText(context, resp?.msg ?: "创建失败,请重试", Toast.LENGTH_SHORT).show()
        }
    }
}

/** 从商品 Map 中宽松取 id。 */
private fun pickProductId(m: Map<String, Any?>): Long {
    // A missing or null id yields 0.
    val v = m["id"] ?: return 0
    // Numbers are truncated: 42.9 gives 42. Other values go through their text form: "42" parses
    // to 42.0 and gives 42, while "abc" gives 0.
    return when (v) {
        is Number -> v.toLong()
        else -> v.toString().toDoubleOrNull()?.toLong() ?: 0
    }
}

/** 从商品 Map 中宽松取名称。 */
private fun pickProductName(m: Map<String, Any?>): String =
    (m["name"] ?: m["title"] ?: m["productName"])?.toString()?.ifBlank { null } ?: "商品#${pickProductId(m)}"

/**
 * Each of these helpers only reads or writes the value of the state it is given. None of them
 * keeps any state of its own.
 */
internal fun newPurchaseDialogFirstText(state: MutableState<String>): String = state.value

internal fun newPurchaseDialogSecondText(state: MutableState<String>): String = state.value

private fun newPurchaseDialogFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * This helper writes z into the given boolean state. Any composable that reads that state
 * recomposes afterwards.
 */
internal fun setNewPurchaseDialogFlag(state: MutableState<Boolean>, z: Boolean) { state.value = z }

/** 选商品弹窗：按名称搜索并挑选一个商品。 */
@Composable
private fun ProductPickerDialog(onDismiss: () -> Unit, onPick: (productId: Long, name: String) -> Unit) {
    // Its state lives only while the dialog is shown, so each opening fetches the products again
    // and starts with an empty search.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var products by remember { mutableStateOf(emptyList<Map<String, Any?>>()) }
    var loading by remember { mutableStateOf(true) }
    var kw by remember { mutableStateOf("") }
    // Keyed on Unit, the fetch runs once per opening and is not repeated on recomposition.
    LaunchedEffect(Unit) {
        loading = true
        // 200 is passed to coreApi.products. Null data becomes an empty list. On failure the list
        // stays empty and the dialog ends up showing "无商品".
        runCatching { NetworkModule.coreApi.products(200).data ?: emptyList() }
            .onSuccess { products = it }
            .onFailure {
                Toast.makeText(
                    ctx,
                    "商品加载失败: ${it.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        // This runs after both success and failure, so the loading text never stays up.
        loading = false
    }
    // The filter is recomputed only when the keyword or the product list changes. It matches the
    // trimmed keyword case-insensitively against pickProductName: "  tea " finds "Green TEA". A
    // blank keyword shows every product.
    val filtered = remember(kw, products) {
        if (kw.isBlank()) products else products.filter { pickProductName(it).contains(kw.trim(), ignoreCase = true) }
    }
    // The only button closes the dialog. Tapping a row is the only way to pick a product.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton(
                "关闭",
                Icons.Outlined.Close,
                HBColor.textSub,
                true,
                onDismiss,
            )
        },
        title = { Text("选择商品", fontSize = 16.sp) },
        text = {
            Column(Modifier.heightIn(max = 420.dp)) {
                OutlinedTextField(
                    value = kw,
                    onValueChange = { kw = it },
                    singleLine = true,
                    label = { Text("名称搜索") },
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(8.dp))
                // The loading text comes first, so an empty list is not reported as "无商品" while
                // the fetch is still running.
                if (loading) {
                    Text("加载中…", color = HBColor.textLight, fontSize = 12.sp)
                } else if (filtered.isEmpty()) {
                    Text("无商品", color = HBColor.textLight, fontSize = 12.sp)
                } else {
                    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 340.dp)) {
                        items(filtered) { p ->
                            val name = pickProductName(p)
                            Text(
                                name,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Only a numeric id is accepted here. Unlike
                                        // pickProductId, a string id makes the row do nothing, and
                                        // the dialog stays open.
                                        val id = (p["id"] as? Number)?.toLong() ?: return@clickable
                                        onPick(id, name)
                                    }
                                    .padding(vertical = 10.dp),
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            }
        },
    )
}

// Draws one purchase order card with its status, amounts, logistics and actions.
@Composable
private fun PurchaseCard(order: PurchaseOrder, onPay: () -> Unit, onShip: () -> Unit, onReceive: () -> Unit, onCancel: () -> Unit, onClick: () -> Unit) {
    // The label and colour for the status pill both come from HBStatusMap.purchase.
    val (s, sColor) = HBStatusMap.purchase(order.status)
    Column(Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp)
        .clip(RoundedCornerShape(10.dp)).background(Color.White).clickable(onClick = onClick).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(order.orderNo ?: "PU-${order.id}", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            HBStatusPill(s, sColor)
        }
        Spacer(Modifier.height(6.dp))
        Text(order.supplierName ?: "-", color = HBColor.textSub, fontSize = 12.sp)
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The total is always shown with two decimals, for example 1234.5 becomes ¥1234.50.
            Text("¥${"%.2f".format(order.totalAmount)}", color = HBColor.urgent, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text("${order.itemCount} 项", color = HBColor.textLight, fontSize = 11.sp)
        }
        // Show partial payment progress if partially paid
        if (order.paidAmount > 0 && order.paidAmount < order.totalAmount) {
            // Shown only when 0 < paid < total. With a total of 100.00 and 30.00 paid, it reads 已付
            // ¥30.00 · 待付 ¥70.00.
            val remaining = (order.totalAmount - order.paidAmount).coerceAtLeast(0.0)
            Text("已付 ¥${"%.2f".format(order.paidAmount)} · 待付 ¥${"%.2f".format(remaining)}",
                color = HBColor.night, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp))
        }
        // Show logistics when company or tracking number is known
        if (!order.logisticsCompany.isNullOrBlank() || !order.logisticsNo.isNullOrBlank()) {
            // The line is trimmed when a part is missing. A company "ABC" with a null number
            // becomes "物流 ABC", with no trailing space.
            Text("物流 ${order.logisticsCompany ?: ""} ${order.logisticsNo ?: ""}".trim(),
                color = HBColor.primary, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp))
        }
        if (order.createTime != null) {
            // The first 16 characters keep date, hour and minute, and the T separator becomes a
            // space: "yyyy-MM-ddTHH:mm:ss" is shown as "yyyy-MM-dd HH:mm".
            Text("下单 ${order.createTime.take(16).replace("T", " ")}", color = HBColor.textLight, fontSize = 10.sp, modifier = Modifier.padding(top = 2.dp))
        }

        // Inline action buttons
        if (order.status == "pending" || order.status == "partially_paid" || order.status == "paid" || order.status == "shipped") {
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Buttons follow the order's status: pending shows pay and cancel, partially_paid
                // shows continue paying and ship, paid shows ship, shipped shows receive. Any
                // other status shows no buttons at all.
                when (order.status) {
                    "pending" -> {
                        ErpInlineActionButton("付款", Icons.Outlined.Payments, HBColor.primary, onClick = onPay)
                        Spacer(Modifier.width(8.dp))
                        ErpInlineActionButton("取消", Icons.Outlined.Cancel, HBColor.danger, onClick = onCancel)
                    }
                    "partially_paid" -> {
                        ErpInlineActionButton("继续付款", Icons.Outlined.Payments, HBColor.primary, onClick = onPay)
                        Spacer(Modifier.width(8.dp))
                        ErpInlineActionButton("发货", Icons.Outlined.LocalShipping, HBColor.night, onClick = onShip)
                    }
                    "paid" -> {
                        ErpInlineActionButton("发货", Icons.Outlined.LocalShipping, HBColor.night, onClick = onShip)
                    }
                    "shipped" -> {
                        ErpInlineActionButton("确认收货入库", Icons.Outlined.Inventory2, HBColor.success, onClick = onReceive)
                    }
                }
            }
        }
    }
}

/**
 * Asks for an optional payment amount and passes the parsed value, or null when the field is
 * blank, to onConfirm. Both buttons are disabled while submitting. Confirm is also disabled while
 * the text is invalid.
 */
@Composable
private fun PurchasePayDialog(
    order: PurchaseOrder,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (Double?) -> Unit
) {
    // 默认付款金额为剩余未付金额，用户可在输入框中调整；校验放在 Dialog UI 层处理。
    val amountText = remember(order.id) { mutableStateOf("") }
    // Outstanding balance, never below zero: a total of 100.00 with 120.00 paid shows 0.00.
    val remaining = (order.totalAmount - order.paidAmount).coerceAtLeast(0.0)
    // The text is trimmed before parsing: " 50 " gives 50.0, "" gives null and "abc" gives null.
    val parsed = amountText.value.trim().toDoubleOrNull()
    // A blank amount is allowed (pays off the remaining balance); only non-blank, non-positive input is invalid.
    val amountInvalid = amountText.value.isNotBlank() && (parsed == null || parsed <= 0)

    // The amount is not compared with the remaining balance here, so a value above it can still be
    // confirmed.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("确认付款", color = HBColor.primary, fontWeight = FontWeight.Bold) },
        text = {
            Column {
                Text(order.orderNo ?: "PU-${order.id}", color = HBColor.textSub, fontSize = 13.sp)
                Spacer(Modifier.height(4.dp))
                Text(order.supplierName ?: "-", color = HBColor.textLight, fontSize = 11.sp)
                Spacer(Modifier.height(10.dp))
                Row {
                    Text("订单总额 ¥${"%.2f".format(order.totalAmount)}", modifier = Modifier.weight(1f), color = HBColor.textSub, fontSize = 12.sp)
                    Text("待付 ¥${"%.2f".format(remaining)}", color = HBColor.urgent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = amountText.value,
                    onValueChange = { amountText.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("付款金额") },
                    placeholder = { Text("0.00") },
                    isError = amountInvalid,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    if (amountInvalid) "请输入正确的付款金额" else "留空则按待付金额付清；后端将按实际剩余金额结算。",
                    color = if (amountInvalid) HBColor.danger else HBColor.textLight,
                    fontSize = 10.sp
                )
            }
        },
        confirmButton = {
            ErpDialogTextButton(if (submitting) "提交中..." else "确认付款", Icons.Outlined.Payments, HBColor.primary, enabled = !submitting && !amountInvalid) {
                // parsed is null only for a blank field, because invalid text disables this
                // button. payPurchase then sends no amount.
                onConfirm(parsed)
            }
        },
        dismissButton = {
            ErpDialogTextButton("取消", Icons.Outlined.Close, HBColor.textSub, enabled = !submitting, onClick = onDismiss)
        }
    )
}

// Shipping dialog: takes the logistics company and number and confirms or cancels the shipment.
@Composable
private fun PurchaseShipDialog(
    order: PurchaseOrder,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (company: String, no: String) -> Unit
) {
    // The fields are filled again from the order whenever a different order is shown.
    var company by remember(order.id) { mutableStateOf(order.logisticsCompany ?: "") }
    var no by remember(order.id) { mutableStateOf(order.logisticsNo ?: "") }
    // Confirm stays enabled while idle but calls onConfirm only when both fields are non-blank.
    // Otherwise the tap does nothing and shows no message.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("确认发货（从前端供应商订货）", fontWeight = FontWeight.Bold, fontSize = 14.sp) },
        text = {
            Column {
                Text(
                    text = order.orderNo ?: "PU-${order.id}",
                    color = HBColor.textSub,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = order.supplierName ?: "-",
                    color = HBColor.textLight,
                    fontSize = 11.sp
                )
                Spacer(Modifier.height(10.dp))
                // Both fields start from the order's stored logistics data, so reopening the
                // dialog for a shipped order shows the saved values.
                OutlinedTextField(
                    value = company,
                    onValueChange = { company = it },
                    label = { Text("物流公司 *") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = no,
                    onValueChange = { no = it },
                    label = { Text("单号 *") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "发货后该采购单进入在途状态,到货后再确认收货入库。",
                    color = HBColor.textLight,
                    fontSize = 10.sp
                )
            }
        },
        confirmButton = {
            ErpDialogTextButton(
                text = if (submitting) "提交中..." else "确认发货",
                icon = Icons.Outlined.LocalShipping,
                color = HBColor.night,
                enabled = !submitting,
                onClick = { if (company.isNotBlank() && no.isNotBlank()) onConfirm(company, no) }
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

/**
 * A generic yes/no dialog. While submitting, the confirm text changes and both buttons are
 * disabled. onDismissRequest calls onDismiss directly, so callers must guard against dismissal
 * during a submit.
 */
@Composable
private fun PurchaseConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    confirmColor: Color,
    confirmIcon: ImageVector,
    submitting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton(
                text = if (submitting) "提交中..." else confirmText,
                icon = confirmIcon,
                color = confirmColor,
                enabled = !submitting,
                onClick = onConfirm,
            )
        },
        dismissButton = {
            ErpDialogTextButton(
                text = "再想想",
                icon = Icons.Outlined.Close,
                color = HBColor.textSub,
                enabled = !submitting,
                onClick = onDismiss,
            )
        },
        title = { Text(title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold) },
        text = { Text(message, color = HBColor.textSub, fontSize = 13.sp, lineHeight = 19.sp) },
    )
}

/**
 * Collects the supplier, remark and product lines, then hands them to onConfirm. The request
 * itself is sent by purchaseScreenCreatePurchase. Its fields are remembered locally and exist only
 * while the dialog is open.
 */
@Composable
private fun NewPurchaseDialog(submitting: Boolean, onDismiss: () -> Unit, onConfirm: (String, String, List<PurchaseLine>) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Supplier and remark may stay blank. The create helper simply omits them from the request.
    var supplierName by remember { mutableStateOf("") }
    var remark by remember { mutableStateOf("") }
    // A snapshot state list recomposes the dialog when lines are added, removed or replaced by
    // index. That is why the edits below assign a copy of the line instead of changing it in
    // place.
    val lines = remember { mutableStateListOf<PurchaseLine>() }
    var pickerOpen by remember { mutableStateOf(false) }
    // Needs at least one line, every line with a positive quantity, and no submit in progress.
    val canSubmit = lines.isNotEmpty() && lines.all { (it.qty.toIntOrNull() ?: 0) > 0 } && !submitting
    // lines.toList() hands onConfirm a copy. Later edits in the dialog therefore do not change the
    // list that was submitted.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ErpDialogTextButton(
                if (submitting) "\u63d0\u4ea4\u4e2d..." else "\u521b\u5efa\u91c7\u8d2d\u5355",
                Icons.Outlined.Add,
                HBColor.Primary,
                canSubmit,
                { onConfirm(supplierName, remark, lines.toList()) }
            )
        },
        dismissButton = {
            ErpDialogTextButton(
                "\u53d6\u6d88",
                Icons.Outlined.Close,
                HBColor.TextSub,
                !submitting,
                onDismiss
            )
        },
        title = { Text("\u65b0\u5efa\u91c7\u8d2d\u5355") },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 420.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                OutlinedTextField(
                    value = supplierName,
                    onValueChange = { supplierName = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !submitting,
                    label = { Text("\u4f9b\u5e94\u5546") },
                    singleLine = true
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    "\u91c7\u8d2d\u5546\u54c1",
                    color = HBColor.Text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(4.dp))
                // The hint appears only before the first product is picked. The create button
                // stays disabled while the list is empty.
                if (lines.isEmpty()) {
                    Text(
                        "\u8fd8\u6ca1\u9009\u5546\u54c1,\u70b9\u4e0b\u65b9\u300c+ \u9009\u5546\u54c1\u300d\u6dfb\u52a0",
                        color = HBColor.TextLight,
                        fontSize = 11.sp
                    )
                }
                // Rows are addressed by index, both for deletion and for each field update.
                lines.forEachIndexed { index, line ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(HBColor.CardSoft)
                            .padding(8.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                line.name,
                                modifier = Modifier.weight(1f),
                                color = HBColor.Text,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // Deleting shifts the later rows up one index. The remaining rows then
                            // recompose with their new indices.
                            Icon(
                                Icons.Outlined.Delete,
                                contentDescription = "\u5220\u9664",
                                modifier = Modifier
                                    .size(18.dp)
                                    .clickable(enabled = !submitting) { lines.removeAt(index) },
                                tint = HBColor.Danger
                            )
                        }
                        Spacer(Modifier.height(6.dp))
                        Row {
                            // Only digits are kept, so "1a2" becomes "12" and "-3" becomes "3". A
                            // negative quantity cannot be typed.
                            OutlinedTextField(
                                value = line.qty,
                                onValueChange = { lines[index] = line.copy(qty = it.filter { c -> c.isDigit() }) },
                                modifier = Modifier.weight(1f),
                                enabled = !submitting,
                                label = { Text("\u6570\u91cf") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true
                            )
                            Spacer(Modifier.width(8.dp))
                            // Digits and dots are kept, so "1.2.3" can be typed. It fails to parse
                            // later and is sent as price 0.0.
                            OutlinedTextField(
                                value = line.price,
                                onValueChange = { lines[index] = line.copy(price = it.filter { c -> c.isDigit() || c == '.' }) },
                                modifier = Modifier.weight(1f),
                                enabled = !submitting,
                                label = { Text("\u5355\u4ef7") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                singleLine = true
                            )
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Opens the product picker. Like every other control here, it is disabled while
                // submitting.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(HBColor.Primary.copy(alpha = 0.12f))
                        .clickable(enabled = !submitting) { pickerOpen = true }
                        .padding(vertical = 9.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "+ \u9009\u5546\u54c1",
                        color = HBColor.Primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = remark,
                    onValueChange = { remark = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !submitting,
                    label = { Text("\u5907\u6ce8") },
                    singleLine = true
                )
            }
        }
    )
    // The picker closes after a pick, and also through its close button or an outside tap via the
    // lambda passed first.
    if (pickerOpen) {
        ProductPickerDialog({ pickerOpen = false }) { id, name ->
            // A product already in the list is not added twice.
            if (lines.none { it.productId == id }) {
                // The new line takes the picked id and name and a null skuId. Its qty and price
                // start at PurchaseLine's defaults, so the user must enter a positive qty before
                // submit is enabled.
                lines.add(PurchaseLine(id, null, name))
            }
            pickerOpen = false
        }
    }
}
