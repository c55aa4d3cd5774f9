/*
 * Renders the remarks label as plain 13 sp text with default styling.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun EmployeeSubScreensLambda8() {
    Text("备注", fontSize = 13.sp)
}
