/*
 * Reads the KEY_BIO_ENABLED flag once, as a block with a CoroutineScope receiver.
 */
package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class IsBioEnabledSyncBlock : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // first() suspends until the first snapshot arrives, then stops collecting.
        return BioEnabledMappedFlow(TokenStore.ctx.dataStore.data).first()
    }
}
