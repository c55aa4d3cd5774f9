/*
 * Adapts a per-partner key lambda to an index lookup into the captured items list.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.Partner

class ItemKeyAt(
  private val key: Function1<Partner, Any>,
  private val items: List<Partner>,
) : Function1<Int, Any> {
  override fun invoke(index: Int): Any {
    // An index outside the list makes get throw IndexOutOfBoundsException.
    return key.invoke(items.get(index))
  }
}
