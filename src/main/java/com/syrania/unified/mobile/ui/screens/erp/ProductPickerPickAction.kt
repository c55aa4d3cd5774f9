/*
 * Holds one product's id and map so that invoking it reports that product to onPick.
 */
package com.syrania.unified.mobile.ui.screens.erp

/** 选中商品回调：把选中商品的 id 和名称交给外层 onPick。 */
private class ProductPickerPickAction(
    private val onPick: (Long, String) -> Unit,
    private val id: Long,
    private val product: Map<String, Any?>
) : () -> Unit {
    /**
     * pickProductName reads the name from the map each time this runs, not when the object is
     * built.
     */
    override fun invoke() { onPick(id, pickProductName(product)) }
}
