package com.syrania.unified.mobile.ui.screens.tools

/** ToolsScreen 的默认空回调。 */
private object IgnoreString : (String) -> Unit { override fun invoke(value: String) {} }
