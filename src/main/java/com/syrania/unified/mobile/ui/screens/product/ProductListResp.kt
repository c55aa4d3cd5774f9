/*
 * Product rows as untyped maps, with a status code and an optional total count.
 */
package com.syrania.unified.mobile.ui.screens.product

data class ProductListResp(
    val code: Int = 0,
    val data: List<Map<String, Any>>? = null,
    val total: Int? = null
)
