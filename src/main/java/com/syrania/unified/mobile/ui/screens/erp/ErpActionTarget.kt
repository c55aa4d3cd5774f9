/*
 * Value holder pairing a key, module and title with the list of offered action strings.
 */
package com.syrania.unified.mobile.ui.screens.erp

data class ErpActionTarget(
    val key: String,
    val module: String,
    val title: String,
    val actions: List<String>,
)
