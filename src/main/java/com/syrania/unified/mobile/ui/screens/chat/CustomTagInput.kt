/*
 * Stores text input into a shared mutable state, capping its length.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class CustomTagInput(
    private val custom: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Text longer than 60 characters keeps only its first 60, and shorter text is stored as
        // typed.
        custom.value = it.take(60)
    }
}
