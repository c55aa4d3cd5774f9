package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

/**
 * Save handler that passes the remark with leading and trailing whitespace removed, so " ok "
 * gives "ok".
 */
internal class StockAlertSaveAction(private val onSave: (String) -> Unit, private val remark: MutableState<String>) : () -> Unit {
    override fun invoke() = onSave(remark.value.trim())
}
