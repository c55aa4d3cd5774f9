/*
 * Returns, for an index, key applied to that item's map.
 */
package com.syrania.unified.mobile.ui.screens.employee

class EmpLedgerKeyFn(
    private val key: Any?.() -> Any,
    private val items: List<Map<String, Any?>>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = items[idx].key()
}
