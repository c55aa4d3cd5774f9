/*
 * Text-change callback that stores the description exactly as typed, with no filtering.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.runtime.MutableState

internal class DescriptionChange(private val descState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        descState.value = it
    }
}
