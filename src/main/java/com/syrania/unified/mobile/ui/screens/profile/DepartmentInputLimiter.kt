/*
 * Input callback that stores text into the department state, cutting anything past 40 characters.
 */
package com.syrania.unified.mobile.ui.screens.profile

import androidx.compose.runtime.MutableState

/** 部门输入限制：最多 40 字符 */
internal class DepartmentInputLimiter(
    private val department: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { department.value = it.take(40) }
}
