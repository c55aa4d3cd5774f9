/*
 * Wraps the record list so it is stored as one JSON object.
 */
package com.syrania.unified.mobile.data.local

internal data class BiometricVerifyRecordEnvelope(
    val rows: List<BiometricVerifyRecord> = emptyList()
)
