package com.syrania.unified.mobile.ui.screens

import androidx.compose.runtime.MutableState

/** 点击底部 Tab：切到该 Tab。 */
internal fun tabClickAction(tab: TabItem, current: MutableState<String>): () -> Unit = {
    current.value = tab.key
}
