/*
 * Input callback storing position edits into its state, truncated to the first 40 characters.
 */
package com.syrania.unified.mobile.ui.screens.profile

import androidx.compose.runtime.MutableState

/** 职务输入限制：最多 40 字符 */
internal class PositionInputLimiter(
    private val position: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { position.value = it.take(40) }
}
