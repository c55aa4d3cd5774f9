/*
 * Renders the purpose-description label as plain 13 sp text with default styling.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun EmployeeSubScreensLambda5() {
    Text("用途说明", fontSize = 13.sp)
}
