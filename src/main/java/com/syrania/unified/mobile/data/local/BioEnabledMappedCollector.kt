/*
 * Maps each preferences snapshot to a Boolean flag for downstream collectors.
 */
package com.syrania.unified.mobile.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BioEnabledMappedCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Only the stored string "1" yields true; "0", any other value or a missing key yields
        // false.
        downstream.emit(value[TokenStore.KEY_BIO_ENABLED] == "1")
    }
}
