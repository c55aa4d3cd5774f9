/*
 * Maps a lazy-list index to the key that the supplied function derives from that knowledge item.
 */
package com.syrania.unified.mobile.ui.screens.ai

import com.syrania.unified.mobile.data.model.AiKnowledge

class KbItemsKey(
  private val key: (AiKnowledge) -> Any,
  private val items: List<AiKnowledge>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
