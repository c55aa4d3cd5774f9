package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.runtime.MutableState

/**
 * @param state 成员 state 类型 MutableState<String> 。
 * @property state 参见构造参数说明。
 */
internal class OrderOpDialogHostSetAmount(
    private val state: MutableState<String>,
) : (String) -> Unit {
    /**
     * 只保留数字和小数点后写入 [state]。
     */
    override fun invoke(v: String) { state.value = v.filter { it.isDigit() || it == '.' } }
}
