package com.github.mikephil.charting.data

/** Stand-ins for MPAndroidChart's bar data classes: the values the chart would draw. */
class BarEntry(val x: Float, val y: Float)

class BarDataSet(val entries: List<BarEntry>, val label: String) {
    var colors: List<Int> = emptyList()
    var valueTextSize: Float = 0f
    var valueTextColor: Int = 0
}

class BarData(val dataSet: BarDataSet) {
    var barWidth: Float = 0.85f
}
