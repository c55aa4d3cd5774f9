/*
 * Renders a fixed amount label with a yuan sign as 13 sp text.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun EmployeeSubScreensLambda1() {
    Text("金额 ¥", fontSize = 13.sp)
}
