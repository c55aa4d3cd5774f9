/*
 * Passes each edited query to vm.setSearch without running a search.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class SearchQueryChangeHandler(private val vm: ChatViewModel) : (String) -> Unit {
    override fun invoke(query: String) = vm.setSearch(query)
}
