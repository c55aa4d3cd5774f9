/*
 * Clears every favorite in the store, empties the shared favorites state so the card shows
 * nothing, then shows a short confirmation toast.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteContact
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteStore

internal class ClearFavoritesCallback(
    private val ctx: Context,
    private val favorites: MutableState<List<WorkgroupFavoriteContact>>,
) : () -> Unit {
    override fun invoke() {
        WorkgroupFavoriteStore.clear()
        // Assigned an empty list directly rather than reread from the store.
        favorites.value = emptyList()
        Toast.makeText(ctx, "已清空工作组常用联系人", Toast.LENGTH_SHORT).show()
    }
}
