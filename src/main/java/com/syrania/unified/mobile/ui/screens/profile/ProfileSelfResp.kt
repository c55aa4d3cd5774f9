/*
 * Response envelope: a status code, an optional message and an optional data map.
 */
package com.syrania.unified.mobile.ui.screens.profile

internal data class ProfileSelfResp(
    val code: Int = 0,
    val msg: String? = null,
    val data: Map<String, Any>? = null,
)
