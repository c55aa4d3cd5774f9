/*
 * Shows the search card as a lazy-list item, reading the query from ChatState. Typing only calls
 * setSearch through SearchQueryChangeHandler. runSearch is called only from the search and clear
 * actions, so editing the text does not start a search here.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchItem(
    private val vm: ChatViewModel,
    private val state: State<ChatState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SearchCard(
            query = state.value.searchQuery,
            onQueryChange = SearchQueryChangeHandler(vm),
            onSearch = SearchRunAction(vm),
            onClear = SearchClearAction(vm),
            modifier = Modifier.padding(horizontal = 12.dp),
        )
    }
}
