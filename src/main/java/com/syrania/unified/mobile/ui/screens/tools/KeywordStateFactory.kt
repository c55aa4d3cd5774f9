/*
 * Supplies a new Compose String state that starts empty, for use as an initializer lambda.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object KeywordStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
