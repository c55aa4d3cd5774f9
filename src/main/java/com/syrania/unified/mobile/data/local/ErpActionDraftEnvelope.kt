/*
 * Wraps the draft list so Gson stores it as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class ErpActionDraftEnvelope(
    val drafts: List<ErpActionDraft> = emptyList()
)
