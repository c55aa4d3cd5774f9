/*
 * Edit block that saves the phone under KEY_SAVED_PHONE and keeps KEY_SAVED_PWD in step with the
 * encrypted argument.
 */
package com.syrania.unified.mobile.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveCredentialBlock(
    private val phone: String,
    private val encrypted: String?
) : suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[TokenStore.KEY_SAVED_PHONE] = phone
        // A null encrypted value removes the key, so a password saved earlier does not outlive
        // this call.
        if (encrypted != null)
            preferences[TokenStore.KEY_SAVED_PWD] = encrypted
        else
            preferences.remove(TokenStore.KEY_SAVED_PWD)
    }
}
