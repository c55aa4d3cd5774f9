/*
 * Writes the chosen tab value straight into the shared type tab state, without any checks.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.runtime.MutableState

internal class TypeTabChange(private val typeTab: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        typeTab.value = it
    }
}
