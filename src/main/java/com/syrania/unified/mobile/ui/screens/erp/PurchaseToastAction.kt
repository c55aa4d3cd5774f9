/*
 * Click callback that uses the captured context to show a short toast with a fixed label followed
 * by the order's id.
 */
package com.syrania.unified.mobile.ui.screens.erp

import android.content.Context
import android.widget.Toast
import com.syrania.unified.mobile.data.model.PurchaseOrder

internal class PurchaseToastAction(
    private val ctx: Context,
    private val order: PurchaseOrder,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(ctx, "当前采购单 #" + order.id, Toast.LENGTH_SHORT).show()
    }
}
