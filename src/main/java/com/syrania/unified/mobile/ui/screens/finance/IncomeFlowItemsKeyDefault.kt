/*
 * A per-item function returning null for any item, shared through one static INSTANCE.
 */
package com.syrania.unified.mobile.ui.screens.finance

class IncomeFlowItemsKeyDefault : (Any?) -> Any?{
    override fun invoke(item: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = IncomeFlowItemsKeyDefault()
    }
}
