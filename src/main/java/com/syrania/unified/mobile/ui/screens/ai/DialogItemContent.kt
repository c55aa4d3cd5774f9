/*
 * Draws the dialog audit card for one lazy-list index.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syrania.unified.mobile.data.model.DialogAudit

class DialogItemContent(
  private val items: List<DialogAudit>,
) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
    // Throws if index is outside items, so the list's item count must come from this same list.
    val item = items[index]
    DialogCard(item = item)
  }
}
