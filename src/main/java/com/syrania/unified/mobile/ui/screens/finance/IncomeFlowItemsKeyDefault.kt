package com.syrania.unified.mobile.ui.screens.finance

class IncomeFlowItemsKeyDefault : (Any?) -> Any?{
    override fun invoke(p1: Any?): Any? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = IncomeFlowItemsKeyDefault()
    }
}
