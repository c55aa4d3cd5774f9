/*
 * Renders the end-date label as plain 11 sp text, the same size as the start-date label.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun EmployeeSubScreensLambda12() {
    Text("结束日期", fontSize = 11.sp)
}
