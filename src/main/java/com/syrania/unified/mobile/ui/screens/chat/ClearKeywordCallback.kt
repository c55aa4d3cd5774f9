/*
 * Resets the shared search keyword state to an empty string when invoked.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ClearKeywordCallback(
    private val keyword: MutableState<String>,
) : () -> Unit {
    override fun invoke() { keyword.value = "" }
}
