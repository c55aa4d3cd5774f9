/*
 * Wraps one product's detail as an untyped key-value map with status fields.
 */
package com.syrania.unified.mobile.ui.screens.product

data class ProductDetailResp(
    val code: Int = 0,
    val msg: String? = null,
    val data: Map<String, Any?>? = null
)
