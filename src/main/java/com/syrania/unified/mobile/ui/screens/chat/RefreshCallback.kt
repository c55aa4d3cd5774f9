/*
 * Wraps the shared refresh function as a no-argument callback, passing it the held scope and the
 * serial, loading and bucket states.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class RefreshCallback(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val refreshSerial: MutableState<Int>,
    private val loading: MutableState<Boolean>,
    private val buckets: MutableState<List<WorkgroupBucket>>,
) : () -> Unit {
    override fun invoke() = refresh(scope, refreshSerial, loading, buckets)
}
