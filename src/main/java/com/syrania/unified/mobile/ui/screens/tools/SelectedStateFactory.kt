/*
 * Supplies a new Compose Int state that starts at 0, for use as an initializer lambda.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object SelectedStateFactory : () -> MutableState<Int> {
    override fun invoke(): MutableState<Int> = mutableStateOf(0)
}
