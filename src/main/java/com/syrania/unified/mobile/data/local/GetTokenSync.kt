/*
 * Blocks the calling thread until the token flow emits its first value.
 */
package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

fun getTokenSync(): String? {
    return runBlocking { TokenStore.tokenFlow.first() }
}
