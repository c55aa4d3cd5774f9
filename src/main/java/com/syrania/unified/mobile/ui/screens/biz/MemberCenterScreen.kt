/*
 * Shows a member-center screen with a two-row grid of six summary counts above a list of member
 * level cards, sorted by level. MemberCenterScreen keeps three pieces of Compose state (the
 * levels, the overview map and a loading flag) and starts load once. The screen then recomposes
 * whenever load writes to that state. load fetches the levels and then the overview in order,
 * inside one coroutine. A level failure shows a toast, an overview failure is ignored, and loading
 * clears only after both attempts. statOf turns overview values into display text, StatBox draws
 * one count and LevelCard draws one level.
 */
package com.syrania.unified.mobile.ui.screens.biz

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.model.MemberLevelItem
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.screens.erp.HBEmptyState
import com.syrania.unified.mobile.ui.screens.erp.HBLoadingRow
import com.syrania.unified.mobile.ui.theme.HBColor
import kotlinx.coroutines.launch

/**
 * 会员中心
 */
@Composable
fun MemberCenterScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Starts empty, so the level list stays empty if the first fetch fails.
    val levels = remember { mutableStateOf<List<MemberLevelItem>>(emptyList()) }
    val overview = remember { mutableStateOf<Map<String, Any>>(emptyMap()) }
    // Starts true so the first frame shows the loading row rather than the empty state.
    val loading = remember { mutableStateOf(true) }

    // The Unit key makes this run once per entry into composition. The actual work is launched in
    // the remembered scope that is passed in, not in the effect's own scope.
    LaunchedEffect(Unit) {
        load(scope, loading, levels, context, overview)
    }

    Column(
        Modifier.fillMaxSize().background(HBColor.bg),
        verticalArrangement = Arrangement.Top,
    ) {
        HBSimpleTopBar(title = "会员中心", onBack = onBack)

        // 概览卡(3 列 × 2 行)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            // These boxes render before the overview arrives and show "0" until then, because
            // statOf falls back when a key is missing.
            StatBox("会员总数", statOf(overview, "totalUsers"), HBColor.primary, Modifier.weight(1f))
            StatBox("等级档位", statOf(overview, "levelsCount"), HBColor.night, Modifier.weight(1f))
            StatBox("发放券", statOf(overview, "totalCoupons"), HBColor.urgent, Modifier.weight(1f))
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            StatBox("积分规则", statOf(overview, "pointsRulesCount"), HBColor.success, Modifier.weight(1f))
            StatBox("复购规则", statOf(overview, "rebuyRulesCount"), HBColor.warning, Modifier.weight(1f))
            StatBox("总订单", statOf(overview, "totalOrders"), HBColor.primaryDark, Modifier.weight(1f))
        }

        Text(
            "会员等级体系",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            color = HBColor.textSub, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        )

        // Loading is checked first so that the still-empty list shown during a fetch is not
        // reported as "no levels". After a failed level fetch, the list stays empty and the empty
        // state appears.
        when {
            loading.value -> HBLoadingRow()
            levels.value.isEmpty() -> HBEmptyState("暂无会员等级")
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
            ) {
                items(levels.value) { level -> LevelCard(level) }
                item { Spacer(Modifier.height(24.dp)) }
            }
        }
    }
}

@Composable
private fun StatBox(
    label: String, value: String, color: Color, modifier: Modifier = Modifier,
) {
    // The outer 4dp padding sits outside the clip and background, so it works as the gap between
    // boxes. The inner 12dp padding sits inside the white card.
    Column(
        modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(label, color = HBColor.textSub, fontSize = 10.sp)
    }
}

@Composable
private fun LevelCard(item: MemberLevelItem) {
    // 按等级取徽章颜色
    val levelColor = when (item.level) {
        // Only levels 0 to 3 have their own color. Any other value, for example 5 or -1, falls to
        // the danger color.
        0 -> HBColor.textSub
        1 -> HBColor.primary
        2 -> HBColor.warning
        3 -> HBColor.night
        else -> HBColor.danger
    }

    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 等级徽章
        Box(
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(levelColor.copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            // Shows the raw level number, so level 2 reads "V2".
            Text("V${item.level}", color = levelColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))

        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null name falls back to the level number, so level 3 reads "等级3".
                Text(item.name ?: "等级${item.level}",
                    color = HBColor.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.width(8.dp))
                if (!item.enabled) {
                    Text("已停用", color = HBColor.textLight, fontSize = 9.sp)
                }
            }
            Spacer(Modifier.height(3.dp))
            // 门槛 + 折扣
            val threshold = "门槛 消费¥${"%.0f".format(item.minSpent)} · ${item.minOrders}单"
            // The points rate always keeps one decimal, so 2 shows as "2.0" and 1.5 as "1.5".
            val benefit = "折扣 ${"%.0f".format(item.discountPct)}% · 积分×${"%.1f".format(item.pointsRate)}"
            Text("$threshold  |  $benefit", color = HBColor.textSub, fontSize = 10.sp)
            // Null or blank benefits skip this line entirely, spacer included.
            item.benefits?.takeIf { it.isNotBlank() }?.let { b ->
                Spacer(Modifier.height(2.dp))
                // Cuts the text to its first 40 characters with no ellipsis.
                Text("权益 ${b.take(40)}", color = HBColor.textLight, fontSize = 10.sp)
            }
        }
    }
}

private fun statOf(overview: androidx.compose.runtime.MutableState<Map<String, Any>>, key: String): String {
    // A missing key yields "0". A number is truncated toward zero by toLong, so 12.9 shows as
    // "12". Any other type uses its toString.
    val v = overview.value[key] ?: return "0"
    return when (v) {
        is Number -> v.toLong().toString()
        else -> v.toString()
    }
}

private fun load(
    scope: kotlinx.coroutines.CoroutineScope,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    levels: androidx.compose.runtime.MutableState<List<MemberLevelItem>>,
    context: android.content.Context,
    overview: androidx.compose.runtime.MutableState<Map<String, Any>>,
) {
    scope.launch {
        // Set again here so that a repeat call to load shows the loading row once more.
        loading.value = true
        try {
            val r = NetworkModule.bizApi.memberLevels()
            // Null data becomes an empty list. Sorting is ascending by level, so V0 comes first.
            levels.value = (r.data ?: emptyList())
                .sortedBy { it.level }
        } catch (e: Throwable) {
            // The toast shows the exception message. The levels keep whatever value they held
            // before.
            Toast.makeText(context, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        try {
            val o = NetworkModule.bizApi.memberOverview()
            // If data is not a map, the cast throws, the catch swallows it, and the old overview
            // stays. Null data becomes an empty map, so every box shows "0".
            overview.value = (o.data as Map<String, Any>?) ?: emptyMap()
        } catch (_: Throwable) { /* 概览非致命 */ }
        // Both fetches are wrapped in catch blocks, so this line runs whether either call
        // succeeded or failed.
        loading.value = false
    }
}
