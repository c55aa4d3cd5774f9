package com.syrania.unified.mobile.ui.screens.product

/** contentType：忽略参数，返回 null */
private object NoItemKey : (Any?) -> Nothing? { override fun invoke(t: Any?): Nothing? = null }
