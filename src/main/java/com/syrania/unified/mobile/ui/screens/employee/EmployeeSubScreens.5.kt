package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
    val scope = rememberCoroutineScope(); val direction = remember { mutableStateOf("expense") }
    val amount = remember { mutableStateOf("") }; val msg = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("") }; val note = remember { mutableStateOf("") }
    val items = remember { mutableStateOf<List<Map<String, Any>>>(emptyList()) }
    LaunchedEffect(Unit) { loadLedger(scope, items) }
    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("个人记账", onBack)
        Column(Modifier.fillMaxWidth().padding(12.dp).clip(RoundedCornerShape(12.dp)).background(Color.White).padding(14.dp)) {
            HBSegmentTab(listOf("支出", "收入"), if (directionOf(direction) == "expense") 0 else 1, { setDirection(direction, if (it == 0) "expense" else "income") }, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(categoryOf(category), { setCategory(category, it) }, modifier = Modifier.fillMaxWidth(), placeholder = { Text("分类") }, singleLine = true, shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(amountOf(amount), { setAmount(amount, it) }, modifier = Modifier.fillMaxWidth(), placeholder = { Text("金额") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(noteOf(note), { setNote(note, it) }, modifier = Modifier.fillMaxWidth(), placeholder = { Text("备注") }, singleLine = true, shape = RoundedCornerShape(8.dp), colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = HBColor.primary))
            Spacer(Modifier.height(12.dp))
            HBGradientButton("记一笔", modifier = Modifier.fillMaxWidth(), onClick = { scope.launch { submitEntry(amount, msg, direction, category, note, scope, items) } })
            if (msgOf(msg).isNotEmpty()) { Spacer(Modifier.height(6.dp)); Text(msgOf(msg), fontSize = 12.sp, color = HBColor.success) }
        }
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) { val list = itemsOf(items); items(list.size) { ledgerItem(list, it) } }
    }
}
