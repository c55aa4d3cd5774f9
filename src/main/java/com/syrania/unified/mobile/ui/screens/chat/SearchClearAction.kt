/*
 * Empties the search query, then reruns the search so the results match the cleared query.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class SearchClearAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() {
        vm.setSearch("")
        vm.runSearch()
    }
}
