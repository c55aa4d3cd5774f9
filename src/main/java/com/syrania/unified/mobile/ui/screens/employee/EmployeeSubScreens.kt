/*
 * Provides the Jetpack Compose screens of the employee section: clocking in and out with a
 * location, expense and leave requests, a personal ledger, work journals, retrying report tasks, a
 * customer list and a performance summary. Each screen keeps its data in remembered MutableState
 * holders and loads once on first composition. Most loads launch on the screen's remembered
 * coroutine scope, parse the stored user id, call NetworkModule.empApi and store the reply's
 * "data" list through responseList. They keep the old state when the id is not numeric or the call
 * throws. The journal and leave submissions judge the reply with isOk and respMsg and then reload
 * their list. Many small top-level functions only read or write one state holder, and the location
 * comes from lastLoc after a permission check in fetchLoc.
 */
package com.syrania.unified.mobile.ui.screens.employee

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBCard
import com.syrania.unified.mobile.ui.components.HBEmpty
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBPill
import com.syrania.unified.mobile.ui.components.HBSecondaryButton
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 雇工-上下班打卡 */
@Composable
fun EmpCheckinScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // hasInTime and hasOutTime hold the formatted clock-in and clock-out times. An empty string
    // means nothing is recorded yet, and both the labels and the button guards test for emptiness.
    val hasInTime = remember { mutableStateOf("") }
    val hasOutTime = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    // The coordinates stay null until a last known location has been read. address holds the label
    // shown in the location box, or "无法定位" when no location was found.
    val latitude = remember { mutableStateOf<Double?>(null) }
    val longitude = remember { mutableStateOf<Double?>(null) }
    val msg = remember { mutableStateOf("") }

    // Runs once when the screen enters composition. loadToday starts its own job on the remembered
    // scope, so the effect itself finishes at once.
    LaunchedEffect(Unit) {
        loadToday(scope, hasInTime, hasOutTime)
    }

    // The callback acts only on a granted permission; on denial every location state keeps its
    // previous value. fetchLoc returns false while it asks for permission, so the clock button
    // that triggered the request shows "请先定位", and the user taps again after granting.
    val locPermLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val loc = lastLoc(context)
            setLatitude(latitude, loc?.latitude)
            setLongitude(longitude, loc?.longitude)
            // %.5f prints five decimals, so a latitude of 31.2 is shown as 31.20000. String.format
            // uses the default locale, so the decimal separator can differ by device.
            setAddress(address, loc?.let { String.format("纬度 %.5f 经度 %.5f", it.latitude, it.longitude) } ?: "无法定位")
        }
    }

    // The column scrolls vertically so the cards stay reachable on short screens.
    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg).verticalScroll(rememberScrollState())) {
        HBSimpleTopBar(title = "上下班打卡", onBack = onBack)

        // These reads happen during composition, so writes to the state holders from loads or taps
        // recompose this column.
        val inTime = readInTime(hasInTime)
        val outTime = readOutTime(hasOutTime)
        val addr = readAddress(address)
        val msgVal = readMsg(msg)

        Box(modifier = Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Brush.linearGradient(listOf(HBColor.primary, HBColor.primaryDark))).padding(20.dp)) {
            Column {
                // LocalDate.now() is read on every recomposition and prints in ISO yyyy-MM-dd
                // form.
                Text("今日 ${LocalDate.now()}", color = Color.White, fontSize = 12.sp)
                Spacer(Modifier.height(12.dp))
                Row {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("上班", color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
                        Spacer(Modifier.height(4.dp))
                        Text(inTime.ifEmpty { "—" }, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        Text("下班", color = Color.White.copy(alpha = 0.85f), fontSize = 11.sp)
                        Spacer(Modifier.height(4.dp))
                        Text(outTime.ifEmpty { "—" }, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        Column(modifier = Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)) {
            Text("当前位置", color = HBColor.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(HBColor.cardSoft).padding(10.dp)) {
                    // An empty label shows the "未定位" placeholder in the light colour. Any set
                    // label, including "无法定位", uses the primary colour.
                    Text(addr.ifEmpty { "未定位" }, color = if (addr.isEmpty()) HBColor.textLight else HBColor.primary, fontSize = 12.sp)
                }
                Spacer(Modifier.width(8.dp))
                // The Boolean from fetchLoc is ignored here. When permission is missing, the
                // launcher result callback fills in the location later.
                Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(HBColor.primaryGradient).clickable { fetchLoc(context, locPermLauncher, latitude, longitude, address) }.padding(horizontal = 14.dp, vertical = 10.dp)) {
                    Text("定位", color = Color.White, fontSize = 12.sp)
                }
            }
        }

        Row(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            Box(modifier = Modifier.weight(1f).padding(end = 6.dp)) {
                HBGradientButton(
                    text = if (inTime.isNotEmpty()) "已上班打卡" else "上班打卡",
                    onClick = {
                        if (readInTime(hasInTime).isEmpty()) {
                            // The location is re-read on every tap before sending. False covers
                            // both a pending permission request and a missing last known location,
                            // and both show the same message.
                            if (!fetchLoc(context, locPermLauncher, latitude, longitude, address)) {
                                setMsg(msg, "请先定位"); return@HBGradientButton
                            }
                            // The coordinates were refreshed just above, so the launched call
                            // receives the state holders as they stand after this tap.
                            scope.launch { checkinIn(latitude, longitude, address, scope, hasInTime, hasOutTime, msg) }
                        }
                    },
                    brush = if (inTime.isNotEmpty()) SolidColor(HBColor.textDisabled) else HBColor.primaryGradient,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Box(modifier = Modifier.weight(1f).padding(start = 6.dp)) {
                HBGradientButton(
                    text = if (outTime.isNotEmpty()) "已下班打卡" else "下班打卡",
                    onClick = {
                        if (readOutTime(hasOutTime).isEmpty()) {
                            if (!fetchLoc(context, locPermLauncher, latitude, longitude, address)) {
                                setMsg(msg, "请先定位"); return@HBGradientButton
                            }
                            scope.launch { checkinOut(latitude, longitude, address, scope, hasInTime, hasOutTime, msg) }
                        }
                    },
                    brush = if (outTime.isNotEmpty()) SolidColor(HBColor.textDisabled) else HBColor.successGradient,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // The message always uses the success colour, including the "请先定位" prompt.
        if (msgVal.isNotEmpty()) Text(msgVal, color = HBColor.success, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(12.dp))
        Spacer(Modifier.height(20.dp))
    }
}

@Suppress("UNCHECKED_CAST")
private fun responseList(data: Any?): List<Map<String, Any>> = (data as? List<Map<String, Any>>) ?: emptyList()
/**
 * Success means a numeric "code" that truncates to 0: a code of 0 or 0.0 passes. A null reply, a
 * missing code or the string "0" count as failure.
 */
internal fun isOk(r: Map<String, Any?>?): Boolean = (r?.get("code") as? Number)?.toInt() == 0
/**
 * The server's "msg" is used when present and not blank. Otherwise fb is returned; a null reply
 * also gives fb.
 */
internal fun respMsg(r: Map<String, Any?>?, fb: String): String = r?.get("msg")?.toString()?.takeIf { it.isNotBlank() } ?: fb

/**
 * Reads through the property delegate; the result is the same as state.value.
 */
private fun readMsg(state: MutableState<String>): String{val s by state
;  return s}

private fun readInTime(inTime: MutableState<String>)=inTime.value

// Loads today's check-in records and fills in the check-in and check-out times; failures are ignored.
internal fun loadToday(scope: CoroutineScope, inTime: MutableState<String>, outTime: MutableState<String>)=scope.launch {
                        // A stored user id that is not a number ends the load before any request
                        // is made.
                        val uid = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
                        runCatching {
                            val resp = NetworkModule.empApi.checkinToday(uid)
                            // The reply is cast to Map unchecked. A ClassCastException, like any
                            // network error, is swallowed by runCatching and leaves the times
                            // unchanged.
                            val list = responseList((resp as Map<*, *>)["data"])
                            for (r in list) {
                                // The snake_case key is preferred and the camelCase key is the
                                // fallback. When both are missing, the time is an empty string and
                                // the label keeps showing the dash.
                                val time = (r["create_time"] ?: r["createTime"])?.toString().orEmpty()
                                // The "T" is replaced by a space and the text cut to 16
                                // characters, so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm.
                                // When several records share a type, the last one in the list
                                // wins.
                                if (r["type"] == "in") empCheckinScreenLambda3(inTime, time.replace("T", " ").take(16))
                                if (r["type"] == "out") empCheckinScreenLambda6(outTime, time.replace("T", " ").take(16))
                            }
                        }
                    }

private fun readOutTime(outTime: MutableState<String>)=outTime.value

private fun readAddress(label: MutableState<String>)=label.value

/**
 * Returns the stored latitude, null until a location has been read.
 */
private fun EmpCheckinScreenLambda11(lat: MutableState<Double?>)=lat.value

/**
 * Returns the stored longitude, null until a location has been read.
 */
private fun EmpCheckinScreenLambda14(lng: MutableState<Double?>)=lng.value

// Stores the last known location and its label, or asks for the location permission first.
private fun fetchLoc(ctx: Context, launcher: ManagedActivityResultLauncher<String, Boolean>, lat: MutableState<Double?>, lng: MutableState<Double?>, label: MutableState<String>): Boolean {
    val fine = android.Manifest.permission.ACCESS_FINE_LOCATION
    // Only ACCESS_FINE_LOCATION is checked. Without it, the request is launched and false is
    // returned at once; the answer arrives later in the launcher callback.
    if (ContextCompat.checkSelfPermission(ctx, fine) != PackageManager.PERMISSION_GRANTED) {
        launcher.launch(fine); return false
    }
    val loc = lastLoc(ctx)
    // With no last known location, both coordinates are overwritten with null, so a location read
    // on an earlier tap is dropped.
    setLatitude(lat, loc?.latitude); setLongitude(lng, loc?.longitude)
    setAddress(label, if (loc != null) "纬度 %.5f 经度 %.5f".format(loc.latitude, loc.longitude) else "无法定位")
    // True only when a location was actually read, which is what the clock buttons need before
    // sending.
    return loc != null
}

@Composable
fun EmpExpenseScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    // The default "meal" maps to index 1 of the code list, so the "餐饮" tab starts selected.
    val type = remember { mutableStateOf("meal") }; val amount = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }; val msg = remember { mutableStateOf("") }
    val expenses = remember { mutableStateOf(emptyList<Map<String, Any?>>()) }
    // Reloads the list of the employee's expense requests in the background
    fun load() {
        empExpenseLoad(scope, expenses)
    }
    LaunchedEffect(Unit) { load() }
    Column(Modifier.fillMaxSize().background(HBColor.bg), Arrangement.Top, Alignment.Start) {
        HBSimpleTopBar("报销申请", onBack)
        Column(Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp), Arrangement.Top, Alignment.Start) {
            Text("新增报销", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(10.dp))
            // The tab list and the code list are parallel by index. An unknown code gives indexOf
            // -1, which is coerced to 0, so the first tab is highlighted while type keeps the
            // unknown value. Selecting tab 2 stores "transport".
            HBSegmentTab(listOf("出差", "餐饮", "交通", "办公", "其他"), listOf("travel", "meal", "transport", "office", "other").indexOf(type.value).coerceAtLeast(0), { type.value = listOf("travel", "meal", "transport", "office", "other")[it] }, Modifier.fillMaxWidth())
            Spacer(Modifier.height(10.dp))
            // The amount stays raw text; the Number keyboard is only an input hint and does not
            // reject other characters.
            OutlinedTextField(amount.value, { amount.value = it }, Modifier.fillMaxWidth(), placeholder = { Text("金额（元）") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(reason.value, { reason.value = it }, Modifier.fillMaxWidth().heightIn(min = 80.dp), placeholder = { Text("事由") }, minLines = 2, shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(12.dp))
            HBGradientButton("提交申请", modifier = Modifier.fillMaxWidth(), onClick = {
                scope.launch { expenseSubmit(amount, msg, type, reason, scope, expenses) }
            })
            // Shown in the success colour whatever the text says.
            if (msg.value.isNotEmpty()) { Spacer(Modifier.height(8.dp)); Text(msg.value, color = HBColor.success, fontSize = 12.sp) }
        }
        Text("我的申请", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text, modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp))
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            // Rows are keyed by index, so expenseItem gets the whole list plus the position to
            // read.
            items(expenses.value.size) { i ->
                expenseItem(expenses.value, i)
            }
        }
    }
}

// =====================================================================
// 报销申请
// =====================================================================

private fun empExpenseText36(state: MutableState<String>): String = state.value

/**
 * Returns the current text of the given state holder.
 */
private fun empExpenseText39(state: MutableState<String>): String = state.value

private fun empExpenseText42(state: MutableState<String>): String = state.value

private fun empExpenseText45(state: MutableState<String>): String = state.value

/**
 * Returns the current expense list held in the state.
 */
private fun empExpenseItems48(state: MutableState<List<Map<String, Any?>>>): List<Map<String, Any?>> = state.value

// 加载当前用户的报销记录，请求失败时忽略
internal fun empExpenseLoad(scope: kotlinx.coroutines.CoroutineScope, items: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val uid = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
        runCatching {
            // The API result is indexed directly by "data". An exception leaves the previous list
            // in place, and a reply without a list clears it.
            items.value = responseList(NetworkModule.empApi.expenseList(uid)["data"])
        }
    }
}

/**
 * Unknown and empty codes both fall to "其他", unlike statusLabel, which passes unknown values
 * through.
 */
private fun typeLabel(t: String): String = when (t) {
    "travel" -> "出差"; "meal" -> "餐饮"; "transport" -> "交通"; "office" -> "办公"; else -> "其他"
}

/**
 * Unknown statuses are shown verbatim, and an empty status shows as empty text.
 */
internal fun statusLabel(s: String): String = when (s) {
    "pending" -> "审批中"; "approved" -> "已通过"; "rejected" -> "已拒绝"; else -> s
}

// One expense request: type and amount, its state, the reason below.
@Composable
private fun expenseItem(items: List<Map<String, Any?>>, i: Int) {
    // i comes from the LazyColumn range built from this list's size.
    val r = items[i]
    HBCard(Modifier.padding(vertical = 4.dp).fillMaxWidth()) {
        // The amount prints through its own toString, so a Double 12.5 shows as "¥12.5"; a missing
        // amount shows "¥0".
        Row { Text("${typeLabel(r["type"]?.toString() ?: "")} ¥${r["amount"] ?: 0}", color = HBColor.text, fontSize = 13.sp, modifier = Modifier.weight(1f))
            Text(statusLabel(r["status"]?.toString() ?: ""), color = HBColor.primary, fontSize = 11.sp) }
        Text(r["reason"]?.toString().orEmpty(), color = HBColor.textSub, fontSize = 11.sp)
    }
}

// Personal expense entry screen of the employee module: its state, the input fields, the save
// button and the list of entries. Helpers used here, declared elsewhere in this file:
// fun directionOf(state: MutableState<String>): String
// private fun setDirection(state: MutableState<String>, s: String)
// fun categoryOf(state: MutableState<String>): String
// fun setCategory(state: MutableState<String>, s: String)
// fun amountOf(state: MutableState<String>): String
// fun setAmount(state: MutableState<String>, s: String)
// fun noteOf(state: MutableState<String>): String
// fun setNote(state: MutableState<String>, s: String)
// private fun msgOf(state: MutableState<String>): String
// private fun itemsOf(state: MutableState<List<Map<String, Any>>>): List<Map<String, Any>>
// fun loadLedger(scope: CoroutineScope, items: MutableState<List<Map<String, Any>>>)
@Composable
fun EmpLedgerScreen(onBack: () -> Unit) {
    // A new entry defaults to the expense direction, so the first tab starts selected.
    val scope = rememberCoroutineScope(); val direction = remember { mutableStateOf("expense") }
    val amount = remember { mutableStateOf("") }; val msg = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }; val note = remember { mutableStateOf("") }
    val items = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }
    LaunchedEffect(Unit) { loadLedger(scope, items) }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("个人记账", onBack)
        Column(Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)) {
            // Index 0 maps to "expense" and any other index to "income". Any direction other than
            // "expense" highlights the second tab.
            HBSegmentTab(listOf("支出", "收入"), if (directionOf(direction) == "expense") 0 else 1, { setDirection(direction, if (it == 0) "expense" else "income") }, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(categoryOf(category), { setCategory(category, it) }, modifier = Modifier.fillMaxWidth(), placeholder = { Text("分类") }, singleLine = true, shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(amountOf(amount), { setAmount(amount, it) }, modifier = Modifier.fillMaxWidth(), placeholder = { Text("金额") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(noteOf(note), { setNote(note, it) }, modifier = Modifier.fillMaxWidth(), placeholder = { Text("备注") }, singleLine = true, shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(12.dp))
            // The save call receives every form state, the scope and the list state.
            HBGradientButton("记一笔", modifier = Modifier.fillMaxWidth(), onClick = { scope.launch { saveEmpLedgerEntry(amount, msg, direction, category, note, scope, items) } })
            // The message is read twice in the same composition, once for the check and once for
            // the text.
            if (msgOf(msg).isNotEmpty()) { Spacer(Modifier.height(6.dp)); Text(msgOf(msg), fontSize = 12.sp, color = HBColor.success) }
        }
        // The list is read once when the lazy content is built, and each row receives it with its
        // index.
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) { val list = itemsOf(items); items(list.size) { ledgerItem(list, it) } }
    }
}

/**
 * These one-line readers return the current value of the given state holder.
 */
private fun directionOf(state: MutableState<String>) = state.value
private fun categoryOf(state: MutableState<String>) = state.value
private fun amountOf(state: MutableState<String>) = state.value
private fun noteOf(state: MutableState<String>) = state.value
private fun msgOf(state: MutableState<String>) = state.value
private fun itemsOf(items: MutableState<List<Map<String, Any?>>>) = items.value

// Loads the current user's ledger; skips when the stored user id is not a number and ignores failures.
internal fun loadLedger(scope: CoroutineScope, items: MutableState<List<Map<String, Any?>>>) = scope.launch {
    // The id is read through the userIdSync property rather than getUserIdSync(), as in the other
    // loaders.
    val userId = TokenStore.userIdSync.toLongOrNull() ?: return@launch
    // A reply whose "data" is not a list clears the shown entries; an exception keeps them.
    runCatching { val m = NetworkModule.empApi.ledgerList(userId); setLedgerItems(items, responseList(m["data"])) }
}

// One ledger entry: date, category and note, the amount signed by its direction.
@Composable
private fun ledgerItem(list: List<Map<String, Any?>>, i: Int) {
    // Only the exact string "income" counts as income. A missing or unknown direction renders as
    // an expense with a minus sign.
    val r = list[i]; val income = r["direction"] == "income"
    HBCard(Modifier.padding(vertical = 4.dp).fillMaxWidth()) {
        // Missing fields become empty strings, so an entry without a note still keeps its
        // separating spaces.
        Row { Text("${r["happenDate"] ?: ""} ${r["category"] ?: ""} ${r["note"] ?: ""}", color = HBColor.text, fontSize = 13.sp, modifier = Modifier.weight(1f))
            // An income of 30 reads "+¥30" in green; the same expense reads "-¥30" in the urgent
            // colour.
            Text((if (income) "+¥" else "-¥") + (r["amount"] ?: 0), color = if (income) HBColor.success else HBColor.urgent, fontSize = 13.sp) }
    }
}

// This part of the file holds the employee work-journal screen: its state, the
// segment tab for daily, weekly or monthly reports, the entry field, the submit
// button and the list of saved entries. It uses the helpers listed below, which
// are declared elsewhere in the file:
//   private fun kindValue(state: MutableState<String>): String
//   private fun contentValue(state: MutableState<String>): String
//   private fun msgValue(state: MutableState<String>): String
//   private fun itemsValue(state: MutableState<List<Map<String, Any>>>): List<Map<String, Any>>
//   fun loadItems(scope: CoroutineScope, state: MutableState<List<Map<String, Any>>>)
//   private fun setKind(state: MutableState<String>, s: String)
//   fun setContent(state: MutableState<String>, s: String)
@Composable
fun EmpJournalScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    // "daily" is the first code in the list below, so the first tab starts selected.
    val kind = remember { mutableStateOf("daily") }
    val content = remember { mutableStateOf("") }
    val msg = remember { mutableStateOf("") }
    val items = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }
    LaunchedEffect(Unit) { loadItems(scope, items) }
    Column(
        Modifier.fillMaxSize().background(HBColor.bg),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        HBSimpleTopBar("工作日志", onBack)
        Column(
            Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp))
                .background(Color.White).padding(14.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            val tabs = listOf("日报", "周报", "月报")
            // The codes run parallel to the tab titles. An unknown kind is coerced to index 0, and
            // selecting index 2 stores "monthly".
            val kv = listOf("daily", "weekly", "monthly")
            HBSegmentTab(
                items = tabs,
                selected = kv.indexOf(kindValue(kind)).coerceAtLeast(0),
                onSelect = { setKind(kind, kv[it]) },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = contentValue(content), onValueChange = { setContent(content, it) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 140.dp),
                placeholder = { Text("今天完成了哪些工作？") },
                minLines = 5,
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary)
            )
            Spacer(Modifier.height(12.dp))
            HBGradientButton("提交日志", modifier = Modifier.fillMaxWidth()) {
                scope.launch {
                    try {
                        // A non-numeric stored id is not an early return here; it is sent as a
                        // null userId.
                        val uid = TokenStore.getUserIdSync().toLongOrNull()
                        val resp = NetworkModule.empApi.journalAdd(mapOf("userId" to uid, "kind" to kindValue(kind), "content" to contentValue(content)))
                        // On failure the typed content is kept so the user can resend, and the
                        // server's message or the fallback is shown.
                        if (!isOk(resp)) { msg.value = respMsg(resp, "提交失败"); return@launch }
                        // The text is cleared only after the server accepts the entry, and the
                        // list is then reloaded on the same scope.
                        msg.value = "已提交"; content.value = ""
                        loadItems(scope, items)
                    } catch (e: Exception) { msg.value = e.message ?: "提交失败" }
                }
            }
            if (msgValue(msg).isNotEmpty()) { Spacer(Modifier.height(6.dp)); Text(msgValue(msg), color = HBColor.success, fontSize = 12.sp) }
        }
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            // This items overload takes the list itself, so each lambda receives one journal map.
            items(itemsValue(items)) { x ->
                Surface { Column(Modifier.fillMaxWidth().padding(12.dp)) {
                            // The raw kind code and created_at are printed. A missing key prints
                            // as "null", because a null in a string template renders that way.
                            Text("${x.get("kind") }  ·  ${x.get("created_at") }", fontSize = 11.sp, color = HBColor.text_3)
                            Spacer(Modifier.height(4.dp))
                            Text("${x.get("content") }", fontSize = 13.sp, color = HBColor.text_1)
                } }
            }
        }
    }
}

// Excerpt: one part of the employee sub-screens file. It holds the task screen, the helpers
// that read the journal and task state, and the code that loads their data.
// Members used here but declared in other parts:
// private fun responseList(data: Any?): List<Map<String, Any?>>

private fun itemsValue(items: MutableState<List<Map<String, Any?>>>): List<Map<String, Any?>> = items.value
private fun kindValue(state: MutableState<String>): String = state.value
private fun contentValue(state: MutableState<String>): String = state.value
private fun msgValue(state: MutableState<String>): String = state.value

/**
 * Same pattern as the other loaders: a non-numeric id skips the request, and any exception keeps
 * the previous list.
 */
private fun loadItems(scope: CoroutineScope, items: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val raw = TokenStore.getUserIdSync()
        val userId = raw.toLongOrNull() ?: return@launch
        runCatching {
            val resp = NetworkModule.empApi.journalList(userId)
            items.value = responseList(resp["data"])
        }
    }
}

/**
 * Maps journal kind codes to their tab titles; unknown codes are returned unchanged.
 */
private fun kindLabel(k: String): String = when (k) {
    "weekly" -> "周报"; "daily" -> "日报"; "monthly" -> "月报"; else -> k
}

// ── 待办任务：列出 + 可重做。─────────────────
@Composable
fun EmpTaskScreen(onBack: () -> Unit) {
    // The context is needed for Toasts and for switching tabs through the hosting activity.
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val tasks = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }
    LaunchedEffect(Unit) { loadTasks(scope, tasks) }
    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("任务待办", onBack)
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            // The list is read when the lazy content is built; a new list from loadTasks rebuilds
            // it.
            val it = taskItems(tasks)
            // The empty placeholder appears until the first load fills the list, and stays when
            // the server returns no tasks.
            if (it.isEmpty()) item { HBEmpty("暂无待办任务") }
            items(it) { r ->
                HBCard(modifier = Modifier.padding(vertical = 4.dp).fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Only "period_month" is labelled 月报; every other value, including a
                        // missing type, is labelled 周报.
                        HBPill(if (journalText(r["task_type"]) == "period_month") "月报" else "周报")
                        Spacer(Modifier.width(8.dp))
                        Text(journalText(r["week_key"]), color = HBColor.ink_0d0, fontSize = 14.sp)
                        Spacer(Modifier.width(8.dp))
                        Text(taskStatus(journalText(r["status"])), color = HBColor.ink_0d2, fontSize = 12.sp)
                    }
                    Spacer(Modifier.height(6.dp))
                    // 重做 3 次及以上时先确认主题，不再调用重做接口。
                    val needMind = ((r["retry_count"] as? Number)?.toInt() ?: 0) >= 3
                    HBSecondaryButton(if (needMind) "打开主题确认" else "重做", onClick = {
                        if (needMind) {
                            // 跳到 Tab 1 确认主题。
                            (ctx as? com.syrania.unified.mobile.MainActivity)?.jumpToTab(1)
                            Toast.makeText(ctx, "重做≥3次，需先确认主题", Toast.LENGTH_SHORT).show()
                        } else {
                            scope.launch {
                                // The id is sent as text, and a missing id becomes an empty
                                // string.
                                runCatching { NetworkModule.empApi.retry(journalText(r["id"])) }
                                    .onSuccess {
                                        // Comparing string forms accepts both a Boolean true and
                                        // the string "true". A missing "ok" becomes "false", and
                                        // any other value counts as a failed retry.
                                        val o = it["ok"]?.toString() ?: false.toString()
                                        if (o == true.toString()) {
                                            Toast.makeText(ctx, "已重新安排", Toast.LENGTH_SHORT).show()
                                            // Reloads the task list so the retried task shows its
                                            // new status.
                                            loadTasks(scope, tasks)
                                        } else Toast.makeText(ctx, "重做失败", Toast.LENGTH_SHORT).show()
                                    }
                                    .onFailure { Toast.makeText(ctx, "重做失败，稍后再试", Toast.LENGTH_SHORT).show() }
                            }
                        }
                    }, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Returns the current task list.
 */
private fun taskItems(tasks: MutableState<List<Map<String, Any?>>>): List<Map<String, Any?>> = tasks.value

private fun loadTasks(scope: CoroutineScope, tasks: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val raw = TokenStore.getUserIdSync(); val userId = raw.toLongOrNull() ?: return@launch
        // A reply whose "data" is not a list clears the tasks; an exception keeps them.
        runCatching { val resp = NetworkModule.empApi.tasks(userId); tasks.value = responseList(resp["data"]) }
    }
}

/**
 * Null becomes an empty string, and any other value its toString.
 */
private fun journalText(v: Any?): String = v?.toString().orEmpty()

/**
 * Maps task statuses to labels; unknown statuses are shown as they are.
 */
private fun taskStatus(s: String): String = when (s) {
    "pending" -> "待处理"; "done" -> "已完成"; "failed" -> "失败"; else -> s
}

@Composable
fun EmpLeaveScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    // The form fields use delegated vars, while the history list stays a MutableState so it can be
    // handed to loadLeaveItems.
    var type by remember { mutableStateOf("annual") }
    var days by remember { mutableStateOf("") }
    var startDate by remember { mutableStateOf("") }
    var endDate by remember { mutableStateOf("") }
    var reason by remember { mutableStateOf("") }
    var msg by remember { mutableStateOf("") }
    val items = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }

    // Reloads the leave history list
    fun load() {
        loadLeaveItems(scope, items)
    }

    LaunchedEffect(Unit) { load() }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("请假申请", onBack)
        Column(
            Modifier.fillMaxWidth().padding(12.dp)
                .clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)
        ) {
            // 类型切换
            run {
                val tabs = listOf("年假", "病假", "事假", "婚假")
                val codes = listOf("annual", "sick", "personal", "marriage")
                // The codes run parallel to the tabs; an unknown type falls back to highlighting
                // index 0.
                HBSegmentTab(tabs, codes.indexOf(type).coerceAtLeast(0), { type = codes[it] }, Modifier.fillMaxWidth())
            }
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.Top) {
                // The dates are free text with no format check and are sent exactly as typed.
                OutlinedTextField(value = startDate, onValueChange = { startDate = it }, modifier = Modifier.weight(1f),
                    placeholder = { Text("开始日期", fontSize = 12.sp) }, singleLine = true, shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
                Spacer(Modifier.width(8.dp))
                OutlinedTextField(value = endDate, onValueChange = { endDate = it }, modifier = Modifier.weight(1f),
                    placeholder = { Text("结束日期", fontSize = 12.sp) }, singleLine = true, shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            }
            Spacer(Modifier.height(8.dp))
            // days stays a string and is sent as text, not as a number.
            OutlinedTextField(value = days, onValueChange = { days = it }, modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("请假天数", fontSize = 12.sp) }, singleLine = true, shape = RoundedCornerShape(8.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(value = reason, onValueChange = { reason = it }, modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp),
                placeholder = { Text("请假原因", fontSize = 12.sp) }, minLines = 2, shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(12.dp))
            HBGradientButton("提交申请", modifier = Modifier.fillMaxWidth()) {
                scope.launch {
                    // The returned message is shown, and the history is reloaded whether the
                    // request succeeded or not.
                    msg = submitLeaveRequest(days, type, startDate, endDate, reason)
                    load()
                }
            }
            if (msg.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                Text(msg, fontSize = 12.sp, color = HBColor.success)
            }
        }
        // 历史记录
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            // The call returns a function, which is invoked with the lazy item scope and the row
            // index.
            items(items.value.size) { EmpLeaveItemContent(items.value)(this, it) }
        }
    }
}

private fun loadLeaveItems(scope: kotlinx.coroutines.CoroutineScope, state: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val userId = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
        runCatching {
            val r = NetworkModule.empApi.leaveList(userId)
            // The unchecked cast throws if the reply is not a map; runCatching then keeps the old
            // list.
            @Suppress("UNCHECKED_CAST") val data = (r as Map<String,Any?>)["data"]
            state.value = responseList(data)
        }
    }
}

// Maps a leave type code to its display label; unknown codes are shown as-is.
internal fun leaveLabel(t: String) = when (t) {
    "annual" -> "年假"; "sick" -> "病假"; "marriage" -> "婚假"; "personal" -> "事假"; else -> t
}

// Sends one leave request; returns the message to show.
private suspend fun submitLeaveRequest(days: String, type: String, startDate: String, endDate: String, reason: String): String {
    // A non-numeric stored id is sent as a null userId instead of stopping the request.
    val uid = TokenStore.getUserIdSync().toLongOrNull()
    // runCatching turns any exception into a null reply. isOk treats that as failure, and respMsg
    // then returns the fallback text.
    val r = runCatching { NetworkModule.empApi.leaveApply(mapOf(
        "userId" to uid, "type" to type, "days" to days, "start_date" to startDate, "end_date" to endDate, "reason" to reason
    )) }.getOrNull()
    // "已提交" only on code 0; otherwise the server's message or the retry prompt.
    return if (isOk(r)) "已提交" else respMsg(r, "提交失败,请重试")
}

@Composable
fun EmpMyCustomerScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val items = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }
    // One load per entry into composition; the loader launches on the same scope.
    LaunchedEffect(Unit) {
        loadCustomerItems(scope, items)
    }
    Column(Modifier.fillMaxSize().background(HBColor.Bg)) {
        HBSimpleTopBar("我的客户", onBack)
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            // The placeholder also shows before the first load completes.
            if (items.value.isEmpty()) {
                item { EmployeeSubScreensLambda4() }
            }
            // This items overload passes each customer map straight to customerRow.
            items(items.value) { c -> customerRow(c) }
        }
    }
}

private fun loadCustomerItems(scope: kotlinx.coroutines.CoroutineScope, state: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val uid = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
        runCatching {
            val r = NetworkModule.empApi.myCustomers(uid)
            // The unchecked cast throws if the reply is not a map, and runCatching then keeps the
            // old list.
            @Suppress("UNCHECKED_CAST") val d = (r as Map<String,Any?>)["data"]
            state.value = responseList(d)
        }
    }
}

@Composable
private fun customerRow(c: Map<String, Any?>) {
    HBCard(Modifier.padding(vertical = 4.dp).fillMaxWidth()) {
        Text(c["name"]?.toString().orEmpty(), color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // A missing phone prints nothing before the dot, and a missing last visit shows a dash.
        Text("${c["phone"] ?: ""} · 最近拜访 ${c["lastVisit"] ?: "—"}", color = HBColor.textSub, fontSize = 12.sp)
    }
}

// =============================================================
// 3) 我的业绩 - 4 张大卡 + 提示
// =============================================================

@Composable
fun EmpDashboardScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Starts empty, so every card shows "0" until the load fills the map.
    val data = remember { mutableStateOf<Map<String, Any?>>(emptyMap()) }
    // The effect launches a further coroutine on the remembered scope, so the load is tied to that
    // scope and the effect finishes immediately.
    LaunchedEffect(Unit) { scope.launch { dashboardLoad(data) } }
    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg).verticalScroll(rememberScrollState())) {
        HBSimpleTopBar("我的业绩看板", onBack)
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            // Values are shown through toString, so the text follows the stored number type: a
            // Double 12 renders as "12.0". Missing keys show "0".
            BigCard("本月拜访", data.value["monthVisit"]?.toString() ?: "0", HBColor.primary, Modifier.weight(1f))
            BigCard("覆盖客户", data.value["totalCustomer"]?.toString() ?: "0", HBColor.success, Modifier.weight(1f))
        }
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            BigCard("待办任务", data.value["pendingTask"]?.toString() ?: "0", HBColor.urgent, Modifier.weight(1f))
            BigCard("待审报销", data.value["pendingExpense"]?.toString() ?: "0", HBColor.night, Modifier.weight(1f))
        }
        Spacer(Modifier.height(16.dp))
        Text(
            "详细数据在 PC 端 → 数据统计 / 我的业绩 模块",
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            color = HBColor.textLight, fontSize = 11.sp, textAlign = TextAlign.Center,
        )
    }
}

// Card with a large coloured value above a small grey label.
@Composable
private fun BigCard(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so the row weight applies before the outer 4 dp gap, the
    // clip and the white fill.
    Column(modifier = modifier.padding(4.dp)
        .clip(RoundedCornerShape(12.dp)).background(Color.White).padding(18.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(label, color = HBColor.textSub, fontSize = 11.sp)
    }
}

// ── 最后已知位置（GPS / 网络 / 被动）─────────────────────────────────────────
private fun lastLoc(ctx: android.content.Context): android.location.Location? = try {
    // Any exception, including a failed cast or a null service, is caught below and gives null.
    val lm = ctx.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
    listOf(android.location.LocationManager.GPS_PROVIDER,
           android.location.LocationManager.NETWORK_PROVIDER,
           android.location.LocationManager.PASSIVE_PROVIDER)
        .mapNotNull { runCatching { if (lm.isProviderEnabled(it)) lm.getLastKnownLocation(it) else null }.getOrNull() }
        .firstOrNull()
} catch (e: Exception) { null }

/**
 * Stores the clock-in time text given by loadToday.
 */
private fun empCheckinScreenLambda3(out: MutableState<String>, it: String) {
                    out.value = it
                }

/**
 * Stores the clock-out time text given by loadToday.
 */
private fun empCheckinScreenLambda6(out: MutableState<String>, it: String) {
                    out.value = it
                }

/**
 * Stores the location label shown in the position box.
 */
private fun setAddress(out: MutableState<String>, it: String) {
                    out.value = it
                }

/**
 * Stores the latitude; null clears it.
 */
private fun setLatitude(out: MutableState<Double?>, it: Double?) {
                    out.value = it
                }

/**
 * Stores the longitude; null clears it.
 */
private fun setLongitude(out: MutableState<Double?>, it: Double?) {
                    out.value = it
                }

/**
 * Stores the message shown below the clock buttons.
 */
internal fun setMsg(out: MutableState<String>, it: String) {
                    out.value = it
                }

/**
 * Each of the following one-line functions writes the given value into its state holder, whatever
 * the parameter is called.
 */
private fun empExpenseScreenLambda37(dRate: MutableState<String>, it: String) {
                    dRate.value = it
                }

internal fun empExpenseScreenLambda40(desc: MutableState<String>, it: String) {
                    desc.value = it
                }

internal fun empExpenseScreenLambda43(tRate: MutableState<String>, it: String) {
                    tRate.value = it
                }

internal fun empExpenseScreenLambda46(tAmt: MutableState<String>, it: String) {
                    tAmt.value = it
                }

/**
 * Replaces the held list in a single write, so readers see either the old list or the new one.
 */
private fun empExpenseScreenLambda49(rModes: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    rModes.value = it
                }

/**
 * Stores the ledger direction chosen in the segment tab.
 */
private fun setDirection(start: MutableState<String>, it: String) {
                    start.value = it
                }

internal fun setCategory(end: MutableState<String>, it: String) {
                    end.value = it
                }

internal fun setAmount(openInv: MutableState<String>, it: String) {
                    openInv.value = it
                }

internal fun setNote(openAmt: MutableState<String>, it: String) {
                    openAmt.value = it
                }

internal fun empLedgerScreenLambda70(openSup: MutableState<String>, it: String) {
                    openSup.value = it
                }

/**
 * Replaces the shown ledger entries with the loaded list.
 */
private fun setLedgerItems(invSuppliers: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    invSuppliers.value = it
                }

/**
 * Stores the journal kind code chosen in the tab.
 */
private fun setKind(revPeriod: MutableState<String>, it: String) {
                    revPeriod.value = it
                }

/**
 * Stores the journal text as it is typed.
 */
internal fun setContent(correct: MutableState<String>, it: String) {
                    correct.value = it
                }

internal fun empJournalScreenLambda90(update: MutableState<String>, it: String) {
                    update.value = it
                }

private fun empJournalScreenLambda93(drPlans: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    drPlans.value = it
                }

/**
 * Replaces the held task list in a single write.
 */
private fun empTaskScreenLambda102(tasks: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    tasks.value = it
                }

/**
 * Writes the given text into the state holder.
 */
private fun empLeaveScreenLambda107(start: MutableState<String>, it: String) {
                    start.value = it
                }

internal fun empLeaveScreenLambda110(end: MutableState<String>, it: String) {
                    end.value = it
                }

internal fun empLeaveScreenLambda113(days: MutableState<String>, it: String) {
                    days.value = it
                }

internal fun empLeaveScreenLambda116(reason: MutableState<String>, it: String) {
                    reason.value = it
                }

internal fun empLeaveScreenLambda119(halfDay: MutableState<String>, it: String) {
                    halfDay.value = it
                }

internal fun empLeaveScreenLambda122(halfPart: MutableState<String>, it: String) {
                    halfPart.value = it
                }

/**
 * Replaces the held list in a single write.
 */
private fun empLeaveScreenLambda125(types: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    types.value = it
                }

/**
 * Replaces the held customer list in a single write.
 */
private fun empMyCustomerScreenLambda138(custs: MutableState<List<Map<String, Any?>>>, it: List<Map<String, Any?>>) {
                    custs.value = it
                }

/**
 * Replaces the whole map, so keys absent from the new map disappear from the cards.
 */
internal fun empDashboardScreenLambda144(approval: MutableState<Map<String, Any?>>, it: Map<String, Any?>) {
                    approval.value = it
                }
