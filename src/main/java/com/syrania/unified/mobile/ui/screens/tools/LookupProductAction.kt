/*
 * Adapts lookupProduct to a zero-argument callback. On each call it reads currentRaw's latest
 * value and hands it to lookupProduct together with the coroutine scope and the loading and result
 * states.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class LookupProductAction(
    private val currentRaw: MutableState<String>,
    private val scope: CoroutineScope,
    private val loadingProduct: MutableState<Boolean>,
    private val productResult: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        lookupProduct(
            scope = scope,
            loadingProduct = loadingProduct,
            productResult = productResult,
            raw = currentRaw.value,
        )
    }
}
