package com.syrania.unified.mobile.ui.screens.chat

internal object SubmitCollabActionStringCallback : (String) -> Unit {
    override fun invoke(p1: String) {}
}
