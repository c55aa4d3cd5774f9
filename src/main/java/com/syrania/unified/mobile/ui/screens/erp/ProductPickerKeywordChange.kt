/*
 * Writes each new search text into keyword state exactly as typed, with no trimming.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/** 关键词变更回调。 */
private class ProductPickerKeywordChange(
    private val keyword: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { keyword.value = it }
}
