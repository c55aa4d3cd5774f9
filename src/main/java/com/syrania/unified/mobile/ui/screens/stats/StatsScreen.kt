/*
 * Draws a scrollable statistics page from a key-value map held by the view model: a status line,
 * four headline figures, a three-bar chart and detail cards. The screen reads the map, source note
 * and error message as Compose state, so any change to them redraws the page and refreshes the
 * chart. Loading starts once when the screen enters composition. Missing keys show as 0, and the
 * chart reads only values that are numbers.
 */
package com.syrania.unified.mobile.ui.screens.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.syrania.unified.mobile.ui.components.HBSimpleTopBar
import com.syrania.unified.mobile.ui.theme.HBColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 数据统计页
 * 关键指标 + 三品牌对比柱状图 + 各项详情
 */
@Composable
fun StatsScreen(onBack: () -> Unit, vm: StatsVM = viewModel()) {
    // The delegated reads subscribe this composable to the view model's state, so each new value
    // recomposes the screen.
    val data by vm.data.collectAsState()
    val sourceNote by vm.sourceNote.collectAsState()
    val errorMsg by vm.errorMsg.collectAsState()
    // The Unit key makes load run once when the screen enters composition, not again on each
    // recomposition.
    LaunchedEffect(Unit) { vm.load() }

    Column(
        Modifier
            .fillMaxSize()
            .background(HBColor.bg)
            .verticalScroll(rememberScrollState())
    ) {
        HBSimpleTopBar("数据统计", onBack)

        // The note text wins when both strings are set, but the colour follows the error alone, so
        // a note alongside an error is drawn in the danger colour.
        if (sourceNote.isNotBlank() || errorMsg.isNotBlank()) {
            Text(
                if (sourceNote.isBlank()) errorMsg else sourceNote,
                Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                color = if (errorMsg.isNotBlank()) HBColor.danger else HBColor.textLight,
                fontSize = 11.sp
            )
        }

        // 关键指标
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            Arrangement.Start, Alignment.Top
        ) {
            // A missing key falls back to 0; any present value is printed with its own string
            // form, so 12.5 shows as "¥12.5".
            StatBlock("今日销售", "¥${data["todaySale"] ?: 0}", HBColor.primary, Modifier.weight(1f))
            StatBlock("订单数", "${data["todayOrders"] ?: 0}", HBColor.success, Modifier.weight(1f))
            StatBlock("复购率", "${data["repurchaseRate"] ?: 0}%", HBColor.urgent, Modifier.weight(1f))
            StatBlock("退款率", "${data["refundRate"] ?: 0}%", HBColor.night, Modifier.weight(1f))
        }

        // 三品牌销售对比 - 用 MPAndroidChart BarChart
        Column(
            Modifier
                .fillMaxWidth()
                .padding(12.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(14.dp)
        ) {
            Text("三品牌销售对比 (¥万)", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
            Spacer(Modifier.height(8.dp))
            // The factory builds the chart once, and update reads the data state, so it runs again
            // on each data change. That run replaces the chart data with bars 0.45 x-units wide,
            // then invalidates the chart to redraw it.
            AndroidView(
                modifier = Modifier.fillMaxWidth().height(220.dp),
                factory = StatsBarChartFactory,
                update = { chart ->
                    // 优先取 xxxSale，缺失时回退到 xxxRate
                    fun num(key: String): Float {
                        // For "syraniaSale" the fallback key is "syraniaRate"; when neither key is
                        // found, or the value is not a Number (for example a String), the bar gets
                        // height 0f.
                        return ((data[key] ?: data[key.replace("Sale", "Rate")]) as? Number)?.toFloat() ?: 0f
                    }

                    val values = listOf(
                        num("syraniaSale"),
                        num("huiranSale"),
                        num("yxjSale")
                    )
                    val entries = values.mapIndexed { i, v -> BarEntry(i.toFloat(), v) }
                    val ds = BarDataSet(entries, "销售").apply {
                        // Colours apply to bars by index, so their order must match the order of
                        // the three values built above.
                        colors = listOf(
                            android.graphics.Color.parseColor("#1677FF"),
                            android.graphics.Color.parseColor("#52C41A"),
                            android.graphics.Color.parseColor("#FB8500")
                        )
                        valueTextSize = 11f
                        valueTextColor = android.graphics.Color.parseColor("#1A2233")
                    }
                    val bd = BarData(ds).apply { barWidth = 0.45f }
                    chart.data = bd
                    chart.invalidate()
                }
            )
        }

        // 趋势与排行（占位）
        Section("销售趋势", "近 7 日总销售 ¥${data["weekSale"] ?: 0}")
        // Reuses the same repurchaseRate key as the headline block, so both always show the same
        // figure.
        Section("复购率详情", "${data["repurchaseRate"] ?: 0}% · 高于行业均值")
        Section("退款率详情", "${data["refundRate"] ?: 0}%")
        Section("售后率详情", "${data["afterSaleRate"] ?: 0}%")
        Section("区域排行", "查看各省/市销售排行 (PC 端大屏)")

        Spacer(Modifier.height(20.dp))
        Text(
            "大屏数据建议在 PC 端查看",
            Modifier.fillMaxWidth().padding(bottom = 24.dp),
            textAlign = TextAlign.Center, fontSize = 11.sp, color = HBColor.textLight
        )
    }
}

/**
 * One headline card; the caller's modifier comes first so the weight set in the Row gives each of
 * the four cards an equal share of the width.
 */
@Composable
private fun StatBlock(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    // Padding before clip leaves a 4dp gap around the white card, and the second padding insets
    // the text by 12dp.
    Column(
        modifier
            .padding(4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(value, color = color, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(3.dp))
        Text(label, color = HBColor.textSub, fontSize = 10.sp)
    }
}

/**
 * A full-width white card with a bold title over a smaller grey subtitle, used for each detail
 * row.
 */
@Composable
private fun Section(title: String, subtitle: String) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = HBColor.text)
        Spacer(Modifier.height(4.dp))
        Text(subtitle, color = HBColor.textSub, fontSize = 12.sp)
    }
}

/**
 * Turns epoch milliseconds into "MM-dd HH:mm" in the device's default time zone.
 */
internal fun formatStatsCacheTime(ms: Long): String {
    // Zero or negative input, such as an unset time of 0, gives "-" instead of a 1970 date.
    if (ms <= 0L) return "-"
    // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
    // callers.
    val d = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(ms))
    return d
}
