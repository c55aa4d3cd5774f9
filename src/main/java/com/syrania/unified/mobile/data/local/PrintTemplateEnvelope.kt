/*
 * Wraps the template rows so Gson stores them as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class PrintTemplateEnvelope(
    val rows: List<PrintTemplateEntry> = emptyList()
)
