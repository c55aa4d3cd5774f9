/*
 * Turns each emitted preferences snapshot into its stored user phone and passes it to the wrapped
 * collector.
 */
package com.syrania.unified.mobile.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class UserPhoneMapCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing phone key is sent on as an empty string.
        collector.emit(value[TokenStore.KEY_USER_PHONE] ?: "")
    }
}
