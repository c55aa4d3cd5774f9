/*
 * Holds a stock alert target's key, kind and title as value-equal data.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal data class StockAlertTarget(val key: String, val kind: String, val title: String)
