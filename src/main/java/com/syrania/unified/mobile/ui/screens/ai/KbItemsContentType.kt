/*
 * Maps a lazy-list index to the content type that the supplied function gives for that knowledge
 * item.
 */
package com.syrania.unified.mobile.ui.screens.ai

import com.syrania.unified.mobile.data.model.AiKnowledge

class KbItemsContentType(
  private val contentType: (AiKnowledge) -> Any?,
  private val items: List<AiKnowledge>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
