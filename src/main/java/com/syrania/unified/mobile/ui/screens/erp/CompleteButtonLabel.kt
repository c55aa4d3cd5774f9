/*
 * Button label that reads the shared saving flag when composed, showing a submitting text while it
 * is true and the confirm-completion text otherwise, in the success color.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.ui.theme.HBColor

private class CompleteButtonLabel(
  private val saving: MutableState<Boolean>,
) : @Composable RowScope.() -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    Text(
      if (saving.value) "提交中…" else "确认完工",
      color = HBColor.success,
    )
  }
}
