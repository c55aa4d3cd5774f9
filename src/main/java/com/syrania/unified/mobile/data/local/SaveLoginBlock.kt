/*
 * Edit block that writes the five login fields into mutable preferences, each under its own
 * TokenStore key.
 */
package com.syrania.unified.mobile.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveLoginBlock(
    private val token: String,
    private val userId: String,
    private val userName: String,
    private val role: String,
    private val phone: String
) : suspend MutablePreferences.() -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Each value overwrites whatever was stored under its key; keys not named here are left
        // untouched.
        preferences[TokenStore.KEY_TOKEN] = token
        preferences[TokenStore.KEY_USER_ID] = userId
        preferences[TokenStore.KEY_USER_NAME] = userName
        preferences[TokenStore.KEY_USER_ROLE] = role
        preferences[TokenStore.KEY_USER_PHONE] = phone
    }
}
