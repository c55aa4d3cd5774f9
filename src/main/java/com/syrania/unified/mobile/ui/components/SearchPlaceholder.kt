/*
 * Placeholder for the search field that names the selected contact type followed by the searchable
 * fields: name, phone number and position.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class SearchPlaceholder(private val selectedSpec: ContactPickerTypeSpec) {
    @Composable
    operator fun invoke() {
        Text("搜索${selectedSpec.label}姓名 / 手机号 / 岗位", fontSize = 13.sp)
    }
}
