/*
 * Gson root object that wraps the list of stored stock-count drafts.
 */
package com.syrania.unified.mobile.data.local

internal data class StockCountDraftEnvelope(
    val drafts: List<StockCountDraft> = emptyList()
)
