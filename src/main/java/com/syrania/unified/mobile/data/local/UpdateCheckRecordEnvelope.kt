/*
 * Holds update check records as one list, empty by default.
 */
package com.syrania.unified.mobile.data.local

internal data class UpdateCheckRecordEnvelope(
    val rows: List<UpdateCheckRecord> = emptyList()
)
