/*
 * Blocks the calling thread, returning the user role flow's first value.
 */
package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

fun getUserRoleSync(): String? {
    return runBlocking { TokenStore.userRoleFlow.first() }
}
