/*
 * Tags a product with the chosen type, then closes the picker panel.
 */
package com.syrania.unified.mobile.ui.screens.product

import androidx.compose.runtime.MutableState
import kotlin.Pair

/** 选定则打标签，再关闭面板 */
internal class PickTypeAction(
    val opt: Pair<String, String>, val cur: String, val vm: ProductVM,
    val prod: Map<String, Any>, val typePickerFor: MutableState<Map<String, Any>?>
) : () -> Unit {
    override fun invoke() {
        // Skips the update when the chosen key already equals the current tag.
        if (opt.first != cur) vm.setProductType(mapId(prod), opt.first)
        // The panel closes whether or not a new tag was chosen.
        typePickerFor.value = null
    }
}
