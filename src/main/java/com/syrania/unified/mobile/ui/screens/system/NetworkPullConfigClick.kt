/*
 * Click handler that passes its coroutine scope and the loading, API override and result states
 * unchanged to pullConfig, so a single object can serve as the button's callback.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class NetworkPullConfigClick(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val apiOverride: MutableState<String>,
    private val result: MutableState<String>,
) : () -> Unit {
    override fun invoke() = pullConfig(scope, loading, apiOverride, result)
}
