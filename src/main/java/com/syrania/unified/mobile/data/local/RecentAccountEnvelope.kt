/*
 * Gson wrapper so the account list is stored as one JSON object.
 */
package com.syrania.unified.mobile.data.local

data class RecentAccountEnvelope(
    val accounts: List<RecentAccount> = emptyList()
)
