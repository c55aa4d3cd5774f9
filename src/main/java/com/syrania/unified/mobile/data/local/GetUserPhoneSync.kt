/*
 * Blocks the calling thread, returning the user phone flow's first value.
 */
package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

fun getUserPhoneSync(): String? {
    return runBlocking { TokenStore.userPhoneFlow.first() }
}
