/*
 * Blocks the calling thread until the user id flow first emits.
 */
package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

fun getUserIdSync(): String? {
    return runBlocking { TokenStore.userIdFlow.first() }
}
