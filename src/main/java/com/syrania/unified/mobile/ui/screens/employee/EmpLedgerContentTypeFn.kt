/*
 * Returns, for an index, contentType applied to that item's map.
 */
package com.syrania.unified.mobile.ui.screens.employee

class EmpLedgerContentTypeFn(
    private val contentType: Any?.() -> Any,
    private val items: List<Map<String, Any?>>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = items[idx].contentType()
}
