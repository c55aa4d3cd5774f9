package com.syrania.unified.mobile.ui.screens.chat

private class CategorySelectHandler(private val vm: ChatViewModel) : (String) -> Unit {
    override fun invoke(cat: String) = vm.setCat(cat)
}
