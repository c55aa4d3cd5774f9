package com.syrania.unified.mobile.ui.screens.employee

import android.widget.Toast
import androidx.compose.foundation.background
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.components.HBCard
import com.syrania.unified.mobile.ui.components.HBEmpty
import com.syrania.unified.mobile.ui.components.HBPill
import com.syrania.unified.mobile.ui.components.HBSecondaryButton
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Excerpt: one part of the employee sub-screens file. It holds the task screen, the helpers
// that read the journal and task state, and the code that loads their data.
// Members used here but declared in other parts:
// private fun responseList(data: Any?): List<Map<String, Any?>>

private fun journalItems(items: MutableState<List<Map<String, Any?>>>): List<Map<String, Any?>> = items.value

private fun loadJournal(scope: CoroutineScope, items: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val raw = TokenStore.getUserIdSync()
        val userId = raw.toLongOrNull() ?: return@launch
        runCatching {
            val resp = NetworkModule.empApi.journalList(userId)
            items.value = responseList(resp["data"])
        }
    }
}

private fun kindLabel(k: String): String = when (k) {
    "weekly" -> "周报"; "daily" -> "日报"; "monthly" -> "月报"; else -> k
}

// ── 待办任务：列出 + 可重做。─────────────────
@Composable
fun EmpTaskScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val tasks = remember { mutableStateOf<List<Map<String, Any?>>>(emptyList()) }
    LaunchedEffect(Unit) { loadTasks(scope, tasks) }
    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("任务待办", onBack)
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            val it = taskItems(tasks)
            if (it.isEmpty()) item { HBEmpty("暂无待办任务") }
            items(it) { r ->
                HBCard(modifier = Modifier.padding(vertical = 4.dp).fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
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
                                runCatching { NetworkModule.empApi.retry(journalText(r["id"])) }
                                    .onSuccess {
                                        val o = it["ok"]?.toString() ?: false.toString()
                                        if (o == true.toString()) {
                                            Toast.makeText(ctx, "已重新安排", Toast.LENGTH_SHORT).show()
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

private fun taskItems(tasks: MutableState<List<Map<String, Any?>>>): List<Map<String, Any?>> = tasks.value

private fun loadTasks(scope: CoroutineScope, tasks: MutableState<List<Map<String, Any?>>>) {
    scope.launch {
        val raw = TokenStore.getUserIdSync(); val userId = raw.toLongOrNull() ?: return@launch
        runCatching { val resp = NetworkModule.empApi.tasks(userId); tasks.value = responseList(resp["data"]) }
    }
}
