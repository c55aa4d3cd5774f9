package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/**
 * Text-change handler that stores the remark exactly as typed, with no filtering or trimming.
 */
internal class StockAlertRemarkInput(private val remark: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { remark.value = it }
}
