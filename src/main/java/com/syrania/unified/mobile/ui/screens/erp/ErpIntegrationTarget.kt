/*
 * Holds a type, label and starting title, detail and status, with status defaulting to "open".
 */
package com.syrania.unified.mobile.ui.screens.erp

internal data class ErpIntegrationTarget(
    val type: String,
    val label: String,
    val defaultTitle: String,
    val defaultDetail: String,
    val defaultStatus: String = "open",
)
