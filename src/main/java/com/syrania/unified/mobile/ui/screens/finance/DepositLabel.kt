/*
 * Composable confirm-button label that reads the shared busy flag to choose its text.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.ui.theme.HBColor

internal class DepositLabel(
  private val busy: MutableState<Boolean>,
) {
  @Composable
  operator fun invoke(
    scope: RowScope,
  ) {
    // Reading busy.value here makes this composable recompose whenever the flag changes. It shows
    // "submitting…" while busy is true and "confirm" otherwise.
    Text(text = if (busy.value) "提交中…" else "确认",
        color = HBColor.Primary)
  }
}
