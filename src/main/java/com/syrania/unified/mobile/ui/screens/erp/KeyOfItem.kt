/*
 * Turns a per-vehicle key function into an index-based one by returning key(items[index]), as a
 * lazy list expects.
 */
package com.syrania.unified.mobile.ui.screens.erp

import com.syrania.unified.mobile.data.model.Vehicle

internal class KeyOfItem(
    private val key: (Vehicle) -> Any?,
    private val items: List<Vehicle>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
