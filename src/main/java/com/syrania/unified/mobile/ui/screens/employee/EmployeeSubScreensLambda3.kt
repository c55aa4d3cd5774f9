/*
 * Renders the leave-reason label as plain 13 sp text with default styling.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun EmployeeSubScreensLambda3() {
    Text("请假事由", fontSize = 13.sp)
}
