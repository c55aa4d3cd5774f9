package com.syrania.unified.mobile.ui.screens.tools

private object IgnoreStringPair : (String, String) -> Unit { override fun invoke(a: String, b: String) {} }
