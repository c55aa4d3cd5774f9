package com.github.mikephil.charting.charts

import android.content.Context
import android.view.View
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.ComponentBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData

/** Stand-in for MPAndroidChart's BarChart: no chart renderer here; it holds its settings and data only. */
class BarChart(context: Context) : View(context) {
    val description = ComponentBase()
    val legend = ComponentBase()
    val axisRight = AxisBase()
    val xAxis = XAxis()
    var data: BarData? = null
    var noDataText: String = ""
        private set
    var scaleEnabled: Boolean = true
        private set

    fun setNoDataText(text: String) { noDataText = text }
    fun setScaleEnabled(enabled: Boolean) { scaleEnabled = enabled }
}
