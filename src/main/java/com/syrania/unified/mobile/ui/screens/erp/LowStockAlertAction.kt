/*
 * Click handler for a low-stock card: it clears the shared photo state, then points the shared
 * alert target at this item with the low-stock label.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.LowStockItem

internal class LowStockAlertAction(
    private val key: String,
    private val item: LowStockItem,
    private val actionPhoto: MutableState<Bitmap?>,
    private val actionTarget: MutableState<StockAlertTarget?>
) : () -> Unit {
    override fun invoke() {
        actionPhoto.value = null
        // The title falls back from the product name to the product id, then to "-", so id 42 with
        // no name gives 商品#42.
        actionTarget.value = StockAlertTarget(key, "低库存", item.productName ?: "商品#${item.productId ?: "-"}")
    }
}
