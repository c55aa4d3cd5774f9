/*
 * Clears the stored token as a no-argument function, launching the clear on an IO coroutine so
 * invoke returns without waiting.
 */
package com.syrania.unified.mobile.ui.screens.profile

import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object ClearTokenAction : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch { TokenStore.clearToken() }
    }
}
