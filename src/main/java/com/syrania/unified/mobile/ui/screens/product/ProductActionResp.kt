/*
 * Status code and optional message returned by the product write endpoints.
 */
package com.syrania.unified.mobile.ui.screens.product

data class ProductActionResp(val code: Int = 0, val msg: String? = null)
