/*
 * Shows the vehicle list with summary counts and a status filter, and opens a dialog to record a
 * trip or expense entry for one vehicle. Changing the filter starts a load through loadVehicles,
 * which cancels any load still running, so only the newest request updates the list and the
 * loading flag. Tapping a card stores that vehicle in logTarget, which shows the dialog. A
 * successful save clears logTarget and reloads the list, so the card shows the updated values. The
 * saving flag locks the dialog's inputs and buttons while a request is pending.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.Vehicle
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@Composable
fun VehicleScreen(onBack: () -> Unit) {
    // Captured once per composition so that coroutines started later can still show Toasts.
    val context  = LocalContext.current
    // Loads and saves run in this composition-bound scope, so they are cancelled when the screen
    // leaves composition.
    val scope    = rememberCoroutineScope()

    // ── 车辆列表 ──
    var items      by remember { mutableStateOf<List<Vehicle>>(emptyList()) }
    // Starts as true, so the first frame shows the loading row instead of the empty state before
    // the first response arrives.
    var loading    by remember { mutableStateOf(true) }
    // "all" means no filter; loadVehicles sends null for it instead of the literal string.
    var statusFilter by remember { mutableStateOf("all") }

    // ── 行车登记目标 ──
    var logTarget  by remember { mutableStateOf<Vehicle?>(null) }
    // Shared by every dialog control, so nothing can be edited, dismissed or submitted twice while
    // a save is pending.
    var saving     by remember { mutableStateOf(false) }

    // Held in remembered state so each call can reach the job started by the previous call, which
    // may still be running.
    val loadJob = remember { mutableStateOf<Job?>(null) }
    // Cancels the earlier load before starting a new one. If the user switches filters quickly, a
    // slow response for the old filter then cannot overwrite the list for the new one.
    fun loadVehicles() {
        loadJob.value?.cancel()
        loadJob.value = scope.launch {
            loading = true
            runCatching {
                // runCatching also catches the CancellationException thrown when this job is
                // cancelled mid-request. The ensureActive call afterwards throws it again, so a
                // cancelled load never writes items, never shows a failure Toast and never sets
                // loading.
                NetworkModule.vehicleApi.list(status = statusFilter.takeIf { it != "all" })
            }.also { ensureActive() }.onSuccess { resp -> items = resp.data ?: emptyList() }
              .onFailure { Toast.makeText(context, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
            // Reached only by a load that was not cancelled. The newer job that replaced a
            // cancelled one is the one that clears the flag.
            loading = false
        }
    }

    // Runs on first composition and again on every filter change. The load itself runs in the
    // screen scope, and loadJob takes care of cancelling the previous one.
    LaunchedEffect(statusFilter) { loadVehicles() }

    // ── 汇总(按 status 分桶)──
    val inUse = items.count { it.status == "in_use" || it.status == "running" }
    val idle = items.count { it.status == "idle" }

    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar(title = "车辆管理", onBack = onBack)

        // ── 汇总栏 ──
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            // Equal weights split the row into three boxes of the same width.
            SummaryBox("车辆总数", items.size.toString(), HBColor.primary, modifier = Modifier.weight(1f))
            SummaryBox("在用", inUse.toString(), HBColor.success, modifier = Modifier.weight(1f))
            SummaryBox("空闲", idle.toString(), HBColor.textSub, modifier = Modifier.weight(1f))
        }

        // ── 状态筛选 ──
        HBFilterChips(
            items = listOf("all" to "全部", "idle" to "空闲", "in_use" to "在用", "repairing" to "维修中"),
            selected = statusFilter,
            onSelect = { statusFilter = it },
        )

        // ── 车辆列表 ──
        when {
            // Checked first, so a reload hides the old rows until the new response arrives.
            loading -> HBLoadingRow()
            items.isEmpty() -> HBEmptyState(title = "暂无车辆")
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
            ) {
                items(items) { vehicle ->
                    VehicleCard(
                        vehicle = vehicle,
                        onLog = { logTarget = vehicle },
                    )
                }
            }
        }
    }

    // ── 行车登记对话框 ──
    logTarget?.let { target ->
        var logType by remember(target.id) { mutableStateOf("fuel") }
        // The field starts from the vehicle's current mileage with no decimals, e.g. 12345.6
        // becomes "12346", or stays empty when the mileage is zero. Every field is keyed on
        // target.id and is dropped when the dialog closes.
        var mileage by remember(target.id) {
            mutableStateOf(if (target.currentMileage > 0) "%.0f".format(target.currentMileage) else "")
        }
        var amount by remember(target.id) { mutableStateOf("") }
        var description by remember(target.id) { mutableStateOf("") }
        // When the type is "use", the amount field is hidden and any amount typed earlier is not
        // sent.
        val showAmount = logType != "use"

        // Builds the body only from the fields that parse. Mileage is sent only if greater than 0,
        // amount only if the field is shown and greater than 0, and the description only if it is
        // not blank. Example: fuel, "12346", "300.5" and an empty note give {type=fuel,
        // mileage=12346.0, amount=300.5}.
        fun save() {
            scope.launch {
                saving = true
                val resp = runCatching {
                    val body = buildMap<String, Any> {
                        put("type", logType)
                        mileage.toDoubleOrNull()?.let { if (it > 0) put("mileage", it) }
                        if (showAmount) amount.toDoubleOrNull()?.let { if (it > 0) put("amount", it) }
                        description.takeIf { it.isNotBlank() }?.let { put("description", it) }
                    }
                    NetworkModule.vehicleApi.addLog(id = target.id, body = body)
                }.getOrNull()
                saving = false
                // Only code 0 counts as success. The dialog then closes and the list reloads
                // through the same cancel-then-launch path.
                if (resp != null && resp.code == 0) {
                    Toast.makeText(context, "已登记", Toast.LENGTH_SHORT).show()
                    logTarget = null
                    loadVehicles()
                } else {
                    // Prefers the server's msg. The dialog stays open with its input kept so the
                    // user can retry.
                    Toast.makeText(context, resp?.msg ?: "登记失败,请重试", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Outside taps and back presses are ignored while a save is pending.
        AlertDialog(
            onDismissRequest = { if (!saving) logTarget = null },
            confirmButton = {
                TextButton(onClick = { save() }, enabled = !saving) { Text(if (saving) "提交中…" else "确认登记", color = HBColor.primary) }
            },
            dismissButton = {
                TextButton(onClick = { logTarget = null }, enabled = !saving) { Text("取消") }
            },
            title = { Text("行车登记 · ${target.plate ?: "车辆#${target.id}"}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold) },
            text = {
                Column {
                    Text("登记类型", fontSize = 12.sp, color = HBColor.textLight)
                    Spacer(Modifier.height(4.dp))
                    Row {
                        // Each pair is the value sent as "type" and its label; the selected chip
                        // is tinted and bold.
                        listOf("fuel" to "加油", "maintenance" to "保养", "use" to "用车", "violation" to "违章").forEach { (value, label) ->
                            val selected = logType == value
                            Box(
                                modifier = Modifier
                                    .padding(end = 6.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(if (selected) HBColor.primary.copy(alpha = 0.12f) else HBColor.cardSoft)
                                    .clickable(enabled = !saving) { logType = value }
                                    .padding(horizontal = 10.dp, vertical = 5.dp),
                            ) {
                                Text(label, fontSize = 11.sp,
                                    color = if (selected) HBColor.primary else HBColor.textSub,
                                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    // Keeps digits only, so pasted text such as "12,345" becomes "12345" and
                    // mileage is always a whole number.
                    OutlinedTextField(
                        value = mileage, onValueChange = { mileage = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !saving,
                        placeholder = { Text("里程") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                    )
                    if (showAmount) {
                        Spacer(Modifier.height(8.dp))
                        // Allows digits and dots so amounts can have decimals; invalid forms are
                        // dropped at save time.
                        OutlinedTextField(
                            value = amount, onValueChange = { amount = it.filter { c -> c.isDigit() || c == '.' } },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !saving,
                            placeholder = { Text(if (logType == "violation") "罚款金额(元)" else "金额(元)") },
                            prefix = { Text("¥") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(
                        value = description, onValueChange = { description = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !saving,
                        placeholder = { Text("备注") },
                        singleLine = true,
                    )
                }
            },
        )
    }
}

// ── 汇总小方块 ──
@Composable
private fun SummaryBox(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    // The caller's modifier, usually a weight, comes first. The outer padding acts as a margin
    // outside the rounded white background.
    Column(
        modifier = modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, fontSize = 17.sp, color = color, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, fontSize = 10.sp, color = HBColor.textSub)
    }
}

// ── 车辆类型中文 ──
private fun vehicleTypeLabel(t: String?): String = when (t) {
    "car" -> "轿车"
    "van" -> "厢货"
    "truck" -> "货车"
    "electric" -> "电动车"
    else -> ""
}

// ── 车辆卡片 ──
@Composable
private fun VehicleCard(vehicle: Vehicle, onLog: () -> Unit) {
    // 状态映射
    val (s, sc) = HBStatusMap.vehicle(vehicle.status)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp),
    ) {
        // ── 标题: 车牌+车型+状态 ──
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 车牌
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(HBColor.primary)
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            ) { Text(vehicle.plate ?: "-", fontSize = 13.sp, color = Color.White, fontWeight = FontWeight.Bold) }

            Spacer(Modifier.width(10.dp))

            Column(modifier = Modifier.weight(1f)) {
                Text(vehicle.model?.takeIf { it.isNotBlank() } ?: "-", fontSize = 12.sp, color = HBColor.text)
                // vehicleTypeLabel returns "" for null or unknown types, so the subtitle line is
                // left out.
                vehicleTypeLabel(vehicle.type).takeIf { it.isNotBlank() }?.let {
                    Text(it, fontSize = 10.sp, color = HBColor.textLight)
                }
            }

            // s and sc come from HBStatusMap.vehicle and are passed to the pill as its text and
            // color.
            HBStatusPill(text = s, color = sc)
        }

        Spacer(Modifier.height(8.dp))

        // ── 信息行: 司机/里程/年检 ──
        Row {
            Column(modifier = Modifier.weight(1f)) {
                Text("司机", fontSize = 10.sp, color = HBColor.textLight)
                Text(vehicle.driverName ?: "-", fontSize = 12.sp, color = HBColor.text, fontWeight = FontWeight.Medium)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("里程", fontSize = 10.sp, color = HBColor.textLight)
                // Mileage is shown rounded with no decimals, e.g. 8000.4 shows as "8000 km".
                Text("${"%.0f".format(vehicle.currentMileage)} km", fontSize = 12.sp, color = HBColor.textSub)
            }
            // A slightly larger weight gives the expiry column more room than the other two.
            Column(modifier = Modifier.weight(1.2f), horizontalAlignment = Alignment.End) {
                Text("年检到期", fontSize = 10.sp, color = HBColor.textLight)
                // Keeps at most the first ten characters, so a longer value is cut; null shows
                // "-".
                Text(vehicle.inspectionExpiry?.take(10) ?: "-", fontSize = 11.sp, color = HBColor.warning)
            }
        }

        Spacer(Modifier.height(10.dp))

        // ── 行车登记入口(加油/保养/用车) ──
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(7.dp))
                .background(HBColor.primary.copy(alpha = 0.10f))
                .clickable { onLog() }
                .padding(vertical = 9.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text("加油 / 保养 / 用车登记", fontSize = 13.sp, color = HBColor.primary, fontWeight = FontWeight.SemiBold)
        }
    }
}
