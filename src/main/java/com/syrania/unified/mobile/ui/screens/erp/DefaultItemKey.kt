package com.syrania.unified.mobile.ui.screens.erp

internal object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
