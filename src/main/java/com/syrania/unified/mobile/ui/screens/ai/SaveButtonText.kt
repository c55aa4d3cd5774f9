/*
 * Label for the persona save button. It reads the shared saving flag on each composition and shows
 * the in-progress text while the flag is true, otherwise the plain save text.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.ui.theme.HBColor

internal class SaveButtonText(
  private val savingPersona: MutableState<Boolean>,
) : @Composable RowScope.() -> Unit {
  @Composable
  override fun invoke(rowScope: RowScope) {
    Text(
      if (savingPersona.value) "保存中…" else "保存",
      color = HBColor.Primary,
    )
  }
}
