package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/** Stand-ins for MPAndroidChart's chart components: settings holders only. */
open class ComponentBase {
    var isEnabled: Boolean = true
}

open class AxisBase : ComponentBase() {
    var granularity: Float = 1f
    var valueFormatter: IndexAxisValueFormatter? = null
    var drawGridLines: Boolean = true
        private set
    fun setDrawGridLines(enabled: Boolean) { drawGridLines = enabled }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }
    var position: XAxisPosition = XAxisPosition.TOP
}
