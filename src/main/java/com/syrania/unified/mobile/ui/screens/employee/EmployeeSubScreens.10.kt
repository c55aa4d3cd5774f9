package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

// =============================================================
// 3) 我的业绩 - 4 张大卡 + 提示
// =============================================================

@Composable
fun EmpDashboardScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val data = remember { mutableStateOf<Map<String, Any>>(emptyMap()) }
    LaunchedEffect(Unit) { scope.launch { loadDashboard(data) } }
    Column(modifier = Modifier.fillMaxSize().background(HBColor.bg).verticalScroll(rememberScrollState())) {
        HBSimpleTopBar("我的业绩看板", onBack)
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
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
