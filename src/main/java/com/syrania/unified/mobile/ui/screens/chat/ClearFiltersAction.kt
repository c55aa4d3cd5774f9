/*
 * Callback that calls vm.clearFilters when invoked.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class ClearFiltersAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() = vm.clearFilters()
}
