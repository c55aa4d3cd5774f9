package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.runtime.MutableState

/**
 * @param state 成员 state 类型 MutableState<String> 。
 * @property state 参见构造参数说明。
 */
internal class OrderOpDialogHostSetAdjustReason(
    private val state: MutableState<String>,
) : (String) -> Unit {
    /**
     * 将输入写入 [state]。
     */
    override fun invoke(it: String) { state.value = it }
}
