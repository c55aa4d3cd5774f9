/*
 * Renders a small 11 sp start-date label whose date is written into the string itself.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun EmployeeSubScreensLambda11() {
    Text("开始日期 2026-05-15", fontSize = 11.sp)
}
