/*
 * Input callback writing edits into the display-name state, truncated to the first 30 characters.
 */
package com.syrania.unified.mobile.ui.screens.profile

import androidx.compose.runtime.MutableState

/**
 * 显示姓名输入限制：最多 30 字符
 */
internal class DisplayNameInputLimiter(
    private val displayName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { displayName.value = it.take(30) }
}
