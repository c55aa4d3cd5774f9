/*
 * Composable label for the amount field that reads the shared log type, showing the fine-amount
 * text only when it equals "violation" and the plain amount text otherwise.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

internal class LogTypeLabel(private val logTypeState: MutableState<String>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            if (logTypeState.value == "violation") "罚款金额(元)" else "金额(元)",
            fontSize = 13.sp
        )
    }
}
