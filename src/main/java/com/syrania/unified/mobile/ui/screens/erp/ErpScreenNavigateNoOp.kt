package com.syrania.unified.mobile.ui.screens.erp

/**
 * ErpScreen 的 onNavigate 默认值：收到路由后不做任何处理。
 */
private val ErpScreenNavigateNoOp: (String) -> Unit = {}
