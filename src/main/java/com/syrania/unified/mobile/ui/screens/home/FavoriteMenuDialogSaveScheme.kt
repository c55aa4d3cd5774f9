/*
 * Reads schemeName at invocation time rather than at construction, and passes that current text to
 * onSaveScheme.
 */
package com.syrania.unified.mobile.ui.screens.home

import androidx.compose.runtime.MutableState

internal class FavoriteMenuDialogSaveScheme(
    private val onSaveScheme: (String) -> Unit,
    private val schemeName: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        onSaveScheme(schemeName.value)
    }
}
