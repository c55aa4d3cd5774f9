/*
 * Renders a 13 sp category label whose text lists example categories such as meals and transport.
 */
package com.syrania.unified.mobile.ui.screens.employee

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun EmployeeSubScreensLambda6() {
    Text("类别 (餐/交通/购物/工资...)", fontSize = 13.sp)
}
