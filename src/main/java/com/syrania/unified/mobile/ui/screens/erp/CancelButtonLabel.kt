/*
 * Button label that reads the shared saving flag when composed, showing a processing text while it
 * is true and the confirm-cancel text otherwise, in the danger color.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.ui.theme.HBColor

private class CancelButtonLabel(
  private val saving: MutableState<Boolean>,
) : @Composable RowScope.() -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    Text(
      if (saving.value) "处理中…" else "确认取消",
      color = HBColor.danger,
    )
  }
}
