/*
 * Groups four nullable maps of string keys to double values, each defaulting to null when absent.
 */
package com.syrania.unified.mobile.data.model

data class SinkOverview(
    val kbSourceCounts: Map<String, Double>? = null,
    val weeklyAutoReplies: Map<String, Double>? = null,
    val weeklyTotal: Map<String, Double>? = null,
    val weeklyHuman: Map<String, Double>? = null,
)
