/*
 * Adapts a per-item contentType extension into an index lookup; indexes outside items throw
 * IndexOutOfBoundsException.
 */
package com.syrania.unified.mobile.ui.screens.erp

import com.syrania.unified.mobile.data.model.ProductionOrder

private class ItemContentTypeLookup(
  private val contentType: Any?.() -> Any?,
  private val items: List<ProductionOrder>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = items[index].contentType()
}
