/*
 * Pairs a response code with a nullable OverviewData, so callers must null-check data.
 */
package com.syrania.unified.mobile.data.api

data class OverviewResp(
    val code: Int,
    val data: OverviewData?
)
