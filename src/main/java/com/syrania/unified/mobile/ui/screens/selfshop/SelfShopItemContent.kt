package com.syrania.unified.mobile.ui.screens.selfshop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Renders the shop card for the item at the given index. */
internal fun selfShopItemContent(items: List<Map<String, Any?>>): @Composable LazyItemScope.(Int) -> Unit = { index ->
        SelfShopCard(items[index])
    }
