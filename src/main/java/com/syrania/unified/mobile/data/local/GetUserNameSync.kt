/*
 * Blocks the calling thread, returning the user name flow's first value.
 */
package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

fun getUserNameSync(): String? {
    return runBlocking { TokenStore.userNameFlow.first() }
}
