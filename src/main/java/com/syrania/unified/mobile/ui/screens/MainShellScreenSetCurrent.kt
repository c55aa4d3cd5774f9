package com.syrania.unified.mobile.ui.screens

import androidx.compose.runtime.MutableState

/** 程序化切到指定 Tab。 */
internal fun setCurrentAction(current: MutableState<String>): (String) -> Unit = {
    current.value = it
}
