/*
 * Turns a per-vehicle content-type function into an index-based one by applying it to
 * items[index]; an out-of-range index throws.
 */
package com.syrania.unified.mobile.ui.screens.erp

import com.syrania.unified.mobile.data.model.Vehicle

internal class ContentTypeOfItem(
    private val contentType: (Vehicle) -> Any?,
    private val items: List<Vehicle>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
