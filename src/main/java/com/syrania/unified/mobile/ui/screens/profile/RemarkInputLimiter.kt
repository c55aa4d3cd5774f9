/*
 * Input callback storing remark edits, truncated to 200 characters; shorter text passes unchanged.
 */
package com.syrania.unified.mobile.ui.screens.profile

import androidx.compose.runtime.MutableState

/** 备注输入限制：最多 200 字符 */
internal class RemarkInputLimiter(
    private val remark: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { remark.value = it.take(200) }
}
