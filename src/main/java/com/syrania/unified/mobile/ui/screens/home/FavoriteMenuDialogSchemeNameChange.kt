/*
 * Stores edited scheme names in shared schemeName state, keeping only the first 24 characters.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState

internal class FavoriteMenuDialogSchemeNameChange(
    private val schemeName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        schemeName.value = it.take(24)
    }
}
