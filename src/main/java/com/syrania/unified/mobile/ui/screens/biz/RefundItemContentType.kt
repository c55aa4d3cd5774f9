/*
 * Maps a list index to a content type by passing items[index] to contentType; the result may be
 * null.
 */
package com.syrania.unified.mobile.ui.screens.biz

import com.syrania.unified.mobile.data.model.RefundItem

class RefundItemContentType(
    val contentType: (RefundItem) -> Any?,
    val items: List<RefundItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
