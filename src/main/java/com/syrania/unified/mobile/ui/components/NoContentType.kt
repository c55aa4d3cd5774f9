package com.syrania.unified.mobile.ui.components

private object NoContentType : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
