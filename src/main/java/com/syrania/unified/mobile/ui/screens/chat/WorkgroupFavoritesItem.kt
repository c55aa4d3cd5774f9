/*
 * Renders the favorites card as one lazy list item, followed by a 10 dp spacer. The card reads the
 * current favorites list. It dials a favorite through DialFavoritePhoneCallback and clears all
 * favorites through ClearFavoritesCallback. Clearing also empties the shared state, so this item
 * recomposes with an empty list.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteContact

internal class WorkgroupFavoritesItem(
    private val favorites: MutableState<List<WorkgroupFavoriteContact>>,
    private val ctx: Context,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // New callback objects are built on every recomposition, so each one holds the current
        // context and state.
        WorkgroupFavoriteCard(
                favorites = favorites.value,
                onCallFavorite = DialFavoritePhoneCallback(itemScope, ctx),
                onClear = ClearFavoritesCallback(ctx, favorites),
            )
        androidx.compose.foundation.layout.Spacer(Modifier.height(10.dp))
    }
}
