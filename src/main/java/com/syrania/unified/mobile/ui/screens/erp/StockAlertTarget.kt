package com.syrania.unified.mobile.ui.screens.erp

private data class StockAlertTarget(val key: String, val kind: String, val title: String)
