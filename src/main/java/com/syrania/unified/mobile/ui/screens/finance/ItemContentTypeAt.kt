/*
 * Adapts a per-partner content-type lambda to an index-based one by first looking up the partner
 * at that index.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.Partner

class ItemContentTypeAt(
  private val contentType: Function1<Partner, Any>,
  private val items: List<Partner>,
) : Function1<Int, Any> {
  override fun invoke(index: Int): Any {
    // An index outside items makes get throw IndexOutOfBoundsException.
    return contentType.invoke(items.get(index))
  }
}
