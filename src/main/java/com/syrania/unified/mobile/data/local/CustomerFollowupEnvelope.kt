/*
 * Wrapper that holds follow-up records and defaults to an empty list when absent.
 */
package com.syrania.unified.mobile.data.local

internal data class CustomerFollowupEnvelope(
    val rows: List<CustomerFollowupEntry> = emptyList()
)
