/*
 * Callback that forwards the chosen category string to vm.setCat.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal class CategorySelectHandler(private val vm: ChatViewModel) : (String) -> Unit {
    override fun invoke(cat: String) = vm.setCat(cat)
}
