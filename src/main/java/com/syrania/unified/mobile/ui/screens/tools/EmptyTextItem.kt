/*
 * Lazy-list item content that shows DirectoryEmptyText with the current text of errorState.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class EmptyTextItem(
    private val errorState: MutableState<String>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading errorState.value during composition makes this item recompose whenever the text
        // changes.
        DirectoryEmptyText(errorState.value)
    }
}
