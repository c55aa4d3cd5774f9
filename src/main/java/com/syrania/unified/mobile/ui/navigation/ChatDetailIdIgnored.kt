package com.syrania.unified.mobile.ui.navigation

// Callback that ignores the chat id it is given.
private object ChatDetailIdIgnored : (Long) -> Unit {
    override fun invoke(id: Long) {}
}
