/*
 * Shows fixed search placeholder text that names the name, phone and role fields, at 13sp.
 */
package com.syrania.unified.mobile.ui.screens.staff

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun StaffSearchHint() {
    Text(text = "搜索姓名 / 手机号 / 角色", fontSize = 13.sp)
}
