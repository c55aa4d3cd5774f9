/*
 * Builds a leave-request screen: a form card above a lazy list of earlier requests. Form fields
 * live in remembered Compose state, and `load()` fills `items` through `fetchLeaveItems` on the
 * screen's coroutine scope. `load()` runs once when the screen enters composition and again after
 * every submit, so the history follows each new request. The submit button passes the raw field
 * strings to `submitLeaveRequest` and shows the returned text under the button.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

@Composable
fun EmpLeaveScreen(onBack: () -> Unit) {
    // Coroutines launched here are cancelled when the screen leaves composition, so a pending
    // fetch or submit does not outlive it.
    val scope = rememberCoroutineScope()
    // Holds the request code, not the tab label; the tabs below translate between the two.
    var type by remember { mutableStateOf("annual") }
    var days by remember { mutableStateOf("") }
    var startDate by remember { mutableStateOf("") }
    var endDate by remember { mutableStateOf("") }
    var reason by remember { mutableStateOf("") }
    var msg by remember { mutableStateOf("") }
    // Each row is a loose map from `fetchLeaveItems`, and the whole list is replaced on each load,
    // which recomposes the history.
    var items by remember { mutableStateOf<List<Map<String, Any>>>(emptyList()) }

    // Reloads the leave history list
    fun load() {
        scope.launch { items = fetchLeaveItems() }
    }

    // With key `Unit` the effect runs once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) { load() }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("请假申请", onBack)
        Column(
            Modifier.fillMaxWidth().padding(12.dp)
                .clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)
        ) {
            // 类型切换
            run {
                // `tabs` and `codes` pair by index, so both lists must stay the same length and
                // order.
                val tabs = listOf("年假", "病假", "事假", "婚假")
                val codes = listOf("annual", "sick", "personal", "marriage")
                // If `type` is not in `codes`, `indexOf` gives -1 and the clamp selects tab 0;
                // tapping index 2 stores "personal".
                HBSegmentTab(tabs, codes.indexOf(type).coerceAtLeast(0), { type = codes[it] }, Modifier.fillMaxWidth())
            }
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.Top) {
                // Both date fields get weight 1f, so they split the row width equally; their text
                // is free-form and unchecked.
                OutlinedTextField(value = startDate, onValueChange = { startDate = it }, modifier = Modifier.weight(1f),
                    placeholder = { Text("开始日期", fontSize = 12.sp) }, singleLine = true, shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
                Spacer(Modifier.width(8.dp))
                OutlinedTextField(value = endDate, onValueChange = { endDate = it }, modifier = Modifier.weight(1f),
                    placeholder = { Text("结束日期", fontSize = 12.sp) }, singleLine = true, shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            }
            Spacer(Modifier.height(8.dp))
            // The number keyboard is only an input hint; `days` stays a string and is sent
            // unparsed.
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
                    // Submit and reload run in one coroutine, so the list refresh starts only
                    // after the submit call returns its message.
                    msg = submitLeaveRequest(days, type, startDate, endDate, reason)
                    load()
                }
            }
            // An empty message hides the line; any non-empty reply is drawn in the success color.
            if (msg.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                Text(msg, fontSize = 12.sp, color = HBColor.success)
            }
        }
        // 历史记录
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            // The leave-type lookup falls to the last label for a null or unlisted code, so "sick"
            // gives the sick-leave label, and an unknown code gives "其他". A missing date key
            // prints as "null" through the string template. A status whose string form is "1"
            // shows the approved badge, and anything else, missing included, shows pending.
            items(items) { item -> LetterCard(
                title = when (item["leaveType"]?.toString()) { "annual" -> "年假"; "sick" -> "病假"; "affair" -> "事假"; "marriage" -> "婚假"; "funeral" -> "丧假"; else -> "其他" },
                subtitle = "${item["startDate"]} ~ ${item["endDate"]}",
                action = { MiniStatusBadge(if (item["status"].toString() == "1") "通过" else "待审") },
            ) }
        }
    }
}
