/*
 * Turns a lazy list index into a content type by passing that item to the given function.
 */
package com.syrania.unified.mobile.ui.screens.partner

internal class PartnerItemsContentType(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(idx: Int): Any? {
    val it = items[idx]
    return contentType(it)
  }
}
