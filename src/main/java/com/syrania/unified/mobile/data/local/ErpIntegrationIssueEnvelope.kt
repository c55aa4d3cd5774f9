/*
 * Wraps issue rows so Gson reads and writes them as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class ErpIntegrationIssueEnvelope(
    val rows: List<ErpIntegrationIssue> = emptyList()
)
