package com.syrania.unified.mobile.ui.screens.finance

private object NullItemKey : (Any) -> Any? {
    override fun invoke(it: Any) = null
}
