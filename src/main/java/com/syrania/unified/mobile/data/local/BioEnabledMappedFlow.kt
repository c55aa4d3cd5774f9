/*
 * Turns a preferences flow into a Boolean flow by mapping each snapshot through
 * BioEnabledMappedCollector.
 */
package com.syrania.unified.mobile.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BioEnabledMappedFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is read until collect runs, and each collector starts its own upstream
        // collection.
        upstream.collect(BioEnabledMappedCollector(collector))
    }
}
