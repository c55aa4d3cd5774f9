/*
 * Maps each preferences snapshot to the stored KEY_TOKEN string.
 */
package com.syrania.unified.mobile.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TokenValueCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key becomes an empty string, never null.
        downstream.emit(value[TokenStore.KEY_TOKEN] ?: "")
    }
}
