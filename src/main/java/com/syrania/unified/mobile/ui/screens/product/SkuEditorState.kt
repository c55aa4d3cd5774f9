/*
 * Immutable SKU editor snapshot for one product; saving defaults to false.
 */
package com.syrania.unified.mobile.ui.screens.product

data class SkuEditorState(
    val productId: Long,
    val productName: String,
    val mode: String,
    val skus: List<Map<String, Any?>>,
    val saving: Boolean = false,
)
