package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

@Composable
fun EmpExpenseScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val type = remember { mutableStateOf("meal") }; val amount = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }; val msg = remember { mutableStateOf("") }
    val expenses = remember { mutableStateOf(emptyList<Map<String, Any>>()) }
    // Reloads the list of the employee's expense requests in the background
    fun load() {
        scope.launch { runCatching { expenses.value = ApiClient.employeeGet("expenses") } }
    }
    LaunchedEffect(Unit) { load() }
    Column(Modifier.fillMaxSize().background(HBColor.bg), Arrangement.Top, Alignment.Start) {
        HBSimpleTopBar("报销申请", onBack)
        Column(Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp), Arrangement.Top, Alignment.Start) {
            Text("新增报销", color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(10.dp))
            HBSegmentTab(listOf("出差", "餐饮", "交通", "办公", "其他"), listOf("travel", "meal", "transport", "office", "other").indexOf(type.value).coerceAtLeast(0), { type.value = listOf("travel", "meal", "transport", "office", "other")[it] }, Modifier.fillMaxWidth())
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(amount.value, { amount.value = it }, Modifier.fillMaxWidth(), placeholder = { Text("金额（元）") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(reason.value, { reason.value = it }, Modifier.fillMaxWidth().heightIn(min = 80.dp), placeholder = { Text("事由") }, minLines = 2, shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(12.dp))
            HBGradientButton("提交申请", modifier = Modifier.fillMaxWidth(), onClick = {
                scope.launch { submitExpense(amount, msg, type, reason, scope, expenses) }
            })
            if (msg.value.isNotEmpty()) { Spacer(Modifier.height(8.dp)); Text(msg.value, color = HBColor.success, fontSize = 12.sp) }
        }
        Text("我的申请", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text, modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp))
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            items(expenses.value.size) { i ->
                expenseItem(expenses.value, i)
            }
        }
    }
}
