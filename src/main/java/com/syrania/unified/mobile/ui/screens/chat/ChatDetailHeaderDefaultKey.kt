package com.syrania.unified.mobile.ui.screens.chat

internal object ChatDetailHeaderDefaultKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
