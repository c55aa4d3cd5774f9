/*
 * Shows a points ledger by fetching every log entry once from the business API and keeping the
 * result in remembered state. On each recomposition it works out both the summary totals and a
 * list filtered by type from that one list. The filter chips change only the type key, so
 * switching filters never triggers a new fetch. Each entry is drawn as a card whose pill label and
 * color come from pointsTypeMap. Unknown types fall back to the raw type string.
 */
package com.syrania.unified.mobile.ui.screens.biz

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.PointsLogItem
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBFilterChips
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.screens.erp.HBStatusPill
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

/** 积分明细 */
@Composable
fun PointsLogScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope   = rememberCoroutineScope()
    // Holds the unfiltered result. The top stats always read this list, not the filtered one, so
    // the totals stay the same whichever chip is selected.
    val all     = remember { mutableStateOf<List<PointsLogItem>>(emptyList()) }
    // Starts true so the first frame shows the loading row rather than the empty state before the
    // fetch finishes.
    val loading = remember { mutableStateOf(true) }
    // "all" means no filtering. Any other value must match PointsLogItem.type exactly.
    val typeFilter = remember { mutableStateOf("all") }

    // Each call launches a new coroutine in the composition's scope. On failure the previous list
    // is kept and a toast shows the exception message. Loading is cleared either way, because
    // runCatching absorbs the error.
    fun load() {
        scope.launch {
            loading.value = true
            runCatching {
                val r = NetworkModule.bizApi.pointsLogs()
                // A null data payload becomes an empty list, which leads to the empty state.
                all.value = r.data.orEmpty()
            }.onFailure { Toast.makeText(context, "加载失败: ${it.message}", Toast.LENGTH_SHORT).show() }
            loading.value = false
        }
    }

    // Keyed on Unit, so it runs once when the screen enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) { load() }

    // Recomputed on every recomposition. For example, with filter "sign" only entries whose type
    // is exactly "sign" remain, while entries with a null type appear only under "all".
    val list = if (typeFilter.value == "all") all.value
               else all.value.filter { it.type == typeFilter.value }

    Column(Modifier.fillMaxSize().background(HBColor.bg)) {
        HBSimpleTopBar("积分明细", onBack = onBack)

        // 顶部统计
        val income   = all.value.filter { it.change > 0 }.sumOf { it.change }
        // Negative changes are negated so spend is a positive total. For example, changes +10, -3
        // and -5 give income 10 and spend 8, shown as "+10" and "-8". Zero changes count in
        // neither total.
        val spend    = all.value.filter { it.change < 0 }.sumOf { -it.change }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            StatBox("流水笔数", all.value.size.toString(), HBColor.primary,  Modifier.weight(1f))
            StatBox("累计发放", "+$income",              HBColor.success,  Modifier.weight(1f))
            StatBox("累计消耗", "-$spend",               HBColor.urgent,   Modifier.weight(1f))
        }

        // Chip keys must match the keys in pointsTypeMap. "review" and "login" have labels there
        // but no chip, so such entries are visible only under "全部".
        HBFilterChips(
            items = listOf("all" to "全部", "order" to "下单", "sign" to "签到",
                "register" to "注册", "exchange" to "兑换", "admin_adjust" to "调整", "clear" to "清零"),
            selected = typeFilter.value,
            onSelect = { typeFilter.value = it }
        )

        // Loading is checked first, so the list stays hidden while a fetch runs, including a
        // retained stale list.
        when {
            loading.value      -> HBLoadingRow()
            list.isEmpty()     -> HBEmptyState("暂无积分流水")
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)
            ) {
                items(list) { PointsCard(it) }
                item { }
            }
        }
    }
}

@Composable
private fun StatBox(label: String, value: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier = Modifier) {
    // The outer padding comes before the clip, so the gap between boxes falls outside the white
    // rounded background.
    Column(
        modifier = modifier.padding(4.dp)
            .clip(RoundedCornerShape(10.dp)).background(androidx.compose.ui.graphics.Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(value, color = color, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = HBColor.textSub, fontSize = 10.sp)
    }
}

@Composable
private fun PointsCard(item: PointsLogItem) {
    val typeInfo = pointsTypeMap(item.type)
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp)).background(androidx.compose.ui.graphics.Color.White)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null userId is shown as "-".
                Text("用户#${item.userId ?: "-"}", color = HBColor.text, fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.width(8.dp))
                HBStatusPill(typeInfo.first, typeInfo.second)
            }
            if (!item.reason.isNullOrBlank()) {
                Spacer(Modifier.height(3.dp))
                Text(item.reason, color = HBColor.textSub, fontSize = 11.sp)
            }
            if (!item.createTime.isNullOrBlank()) {
                Spacer(Modifier.height(2.dp))
                // Replaces every "T" with a space and keeps the first 16 characters. With a
                // "yyyy-MM-ddTHH:mm:ss" layout, this drops the seconds and anything after them.
                Text(item.createTime.replace("T", " ").take(16), color = HBColor.textLight, fontSize = 10.sp)
            }
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.Top) {
            // Zero counts as a gain and is shown as "+0" in the success color. Negative values
            // already carry their own minus sign.
            val change = item.change
            Text(
                if (change >= 0) "+$change" else "$change",
                color = if (change >= 0) HBColor.success else HBColor.urgent,
                fontSize = 16.sp, fontWeight = FontWeight.Bold
            )
            Text("余 ${item.balanceAfter}", color = HBColor.textLight, fontSize = 10.sp)
        }
    }
}

/**
 * Maps a type key to a label and pill color. An unknown key shows the raw key and null shows "-",
 * both in the textSub color.
 */
private fun pointsTypeMap(t: String?): Pair<String, androidx.compose.ui.graphics.Color> = when (t) {
    "order"        -> "下单"     to HBColor.primary
    "sign"         -> "签到"     to HBColor.success
    "register"     -> "注册"     to HBColor.night
    "exchange"     -> "兑换"     to HBColor.urgent
    "admin_adjust" -> "人工调整" to HBColor.warning
    "clear"        -> "清零"     to HBColor.danger
    "review"       -> "评价"     to HBColor.warning
    "login"        -> "登录"     to HBColor.textSub
    else           -> (t ?: "-")  to HBColor.textSub
}
