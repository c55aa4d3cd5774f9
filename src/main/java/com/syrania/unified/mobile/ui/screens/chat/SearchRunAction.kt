/*
 * Callback that calls vm.runSearch when invoked.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class SearchRunAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() = vm.runSearch()
}
