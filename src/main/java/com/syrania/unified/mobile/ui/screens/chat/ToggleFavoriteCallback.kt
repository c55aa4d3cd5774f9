/*
 * Toggles a contact's favorite status in the favorite store.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteContact
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteStore

internal class ToggleFavoriteCallback(
    private val favorites: MutableState<List<WorkgroupFavoriteContact>>,
) : (Contact) -> Unit {
    override fun invoke(contact: Contact) {
        // The list returned by the store replaces the shared favorites state, so that state
        // follows the store after each toggle.
        favorites.value = WorkgroupFavoriteStore.toggle(contact)
    }
}
