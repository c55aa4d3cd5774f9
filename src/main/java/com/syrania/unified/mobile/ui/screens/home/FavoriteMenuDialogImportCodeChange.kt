/*
 * Stores edited import text in shared importCode state, keeping only the first 3000 characters.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState

internal class FavoriteMenuDialogImportCodeChange(
    private val importCode: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        importCode.value = it.take(3000)
    }
}
