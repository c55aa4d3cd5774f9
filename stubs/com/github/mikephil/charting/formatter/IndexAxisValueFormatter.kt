package com.github.mikephil.charting.formatter

/** Stand-in for MPAndroidChart's IndexAxisValueFormatter: the label at each x index. */
class IndexAxisValueFormatter(val values: List<String>) {
    fun getFormattedValue(value: Float): String = values.getOrElse(value.toInt()) { "" }
}
