/*
 * Response envelope that pairs a numeric code and optional message with menu-preference data.
 */
package com.syrania.unified.mobile.data.api

data class MobileMenuPreferenceResp(
    val code: Int,
    val msg: String?,
    val data: MobileMenuPreferenceData?
)
