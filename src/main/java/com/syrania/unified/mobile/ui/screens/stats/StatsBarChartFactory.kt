/*
 * Builds the bar chart view for the stats screen as a function object from Context to a configured
 * BarChart. The chart has no description, legend or right axis, a bottom x axis without grid
 * lines, three fixed labels and scaling turned off.
 */
package com.syrania.unified.mobile.ui.screens.stats

import android.content.Context
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

internal object StatsBarChartFactory : (Context) -> BarChart {
    override fun invoke(context: Context): BarChart = BarChart(context).apply {
        description.isEnabled = false
        setNoDataText("暂无数据")
        legend.isEnabled = false
        axisRight.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // A granularity of 1 gives one label per integer x value, so bar indices 0 to 2 take the
        // three labels in order; any other index gets an empty label.
        xAxis.granularity = 1f
        xAxis.valueFormatter = IndexAxisValueFormatter(listOf("品牌甲", "品牌乙", "品牌丙"))
        setScaleEnabled(false)
    }
}
