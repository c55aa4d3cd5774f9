/*
 * String callback that writes each new value straight into the input state.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

internal class SetInputAction(private val input: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { input.value = value }
}
