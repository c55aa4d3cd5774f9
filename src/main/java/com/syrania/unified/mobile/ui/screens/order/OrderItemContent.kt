/*
 * Draws one order card for a lazy list row. It casts the row at the given index to a map and
 * derives the order id from it. It then compares that id with the shared OrderState to mark the
 * card as contacting or busy. Contact taps go to the view model, and operation requests write the
 * chosen dialog into the shared dialog state.
 */
package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class OrderItemContent(
    private val items: List<Any>,
    private val isAdmin: Boolean,
    private val stateDelegate: State<OrderState>,
    private val vm: OrderViewModel,
    private val dialogDelegate: MutableState<OrderOpDialog?>,
) {
    /** 渲染单张订单卡 */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val order = items[i] as Map<*, *>   // 强转；items 的类型参数擦除为 Any
            val oid = orderIdOf(order)
            // anyOpBusy is true while any order is busy, so with opBusyId "A", card "B" gets
            // opBusy false but anyOpBusy true; remember has no keys, so the dialog-request lambda
            // stays the same instance across recompositions.
            OrderCard(
                order = order,
                overdue = isOverdue(order),
                contacting = stateDelegate.value.contactingId == oid,
                isAdmin = isAdmin,
                opBusy = stateDelegate.value.opBusyId == oid,
                anyOpBusy = stateDelegate.value.opBusyId != null,
                onContact = { vm.contactCustomer(oid) },
                onRequestOp = remember { { it: OrderOpDialog -> dialogDelegate.value = it } },
            )
    }
}
