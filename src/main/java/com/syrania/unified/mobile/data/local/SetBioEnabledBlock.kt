/*
 * Edit block that writes the KEY_BIO_ENABLED flag, which BioEnabledMappedCollector reads back as
 * true only for "1".
 */
package com.syrania.unified.mobile.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetBioEnabledBlock(
    private val on: Boolean
) : suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Stored as "1"/"0" rather than a boolean preference
        preferences[TokenStore.KEY_BIO_ENABLED] = if (on) "1" else "0"
    }
}
