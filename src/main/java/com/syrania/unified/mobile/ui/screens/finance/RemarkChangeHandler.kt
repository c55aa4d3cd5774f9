package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

/** (String) -> Unit 的 invoke：写回 remark state。 */
private class RemarkChangeHandler(
    private val remark: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Stored unfiltered, unlike the amount field; empty text is kept.
        remark.value = value
    }
}
