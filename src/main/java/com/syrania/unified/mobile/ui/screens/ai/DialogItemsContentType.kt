/*
 * Maps a lazy-list index to the content type that the supplied function gives for that dialog
 * item.
 */
package com.syrania.unified.mobile.ui.screens.ai

import com.syrania.unified.mobile.data.model.DialogAudit

class DialogItemsContentType(
  private val contentType: (DialogAudit) -> Any?,
  private val items: List<DialogAudit>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
