/*
 * Wraps a list of partner maps as a lazy list item renderer that draws a PartnerCard for the item
 * at the given index.
 */
package com.syrania.unified.mobile.ui.screens.partner

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PartnerItemContent(
  private val items: List<Map<String, Any?>>,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    idx: Int,
  ) {
    PartnerCard(items[idx])
  }
}
