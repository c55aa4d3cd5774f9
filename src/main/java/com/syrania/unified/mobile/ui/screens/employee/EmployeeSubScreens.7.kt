package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBSegmentTab
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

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
    val kind = remember { mutableStateOf("daily") }
    val content = remember { mutableStateOf("") }
    val msg = remember { mutableStateOf("") }
    val items = remember { mutableStateOf<List<Map<String, Any>>>(emptyList()) }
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
                        loadItems(scope, items)
                    } catch (e: Exception) { msg.value = e.message ?: "提交失败" }
                }
            }
            if (msgValue(msg).isNotEmpty()) { Spacer(Modifier.height(6.dp)); Text(msgValue(msg), color = HBColor.success, fontSize = 12.sp) }
        }
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
            items(itemsValue(items)) { x ->
                Surface { Column(Modifier.fillMaxWidth().padding(12.dp)) {
                            Text("${x.get("kind") }  ·  ${x.get("created_at") }", fontSize = 11.sp, color = HBColor.text_3)
                            Spacer(Modifier.height(4.dp))
                            Text("${x.get("content") }", fontSize = 13.sp, color = HBColor.text_1)
                } }
            }
        }
    }
}
