/*
 * Adapts an item-based content-type function to the index-based form by looking up each receivable
 * by position.
 */
package com.syrania.unified.mobile.ui.screens.finance

import com.syrania.unified.mobile.data.model.Receivable

/** Int -> Any? 的 invoke（contentType 工厂）。 */
private class ReceivableContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Receivable>,
) : (Int) -> Any? {
    /**
     * An index outside items throws.
     */
    override operator fun invoke(positionIndex: Int): Any? = contentType(items[positionIndex])
}
