/*
 * Maps a list index to a non-null key by passing items[index] to key.
 */
package com.syrania.unified.mobile.ui.screens.biz

import com.syrania.unified.mobile.data.model.RefundItem

class RefundItemKey(
    val key: (RefundItem) -> Any,
    val items: List<RefundItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
