package com.syrania.unified.mobile.ui.screens.chat

private class ClearFiltersAction(private val vm: ChatViewModel) : () -> Unit {
    override fun invoke() = vm.clearFilters()
}
