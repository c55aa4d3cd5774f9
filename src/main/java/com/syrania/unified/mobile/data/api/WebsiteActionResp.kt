/*
 * Holds a website action's result code, -1 by default, and an optional message.
 */
package com.syrania.unified.mobile.data.api

data class WebsiteActionResp(val code: Int = -1, val msg: String? = null)
