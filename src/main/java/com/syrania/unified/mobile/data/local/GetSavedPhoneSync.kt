package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

// Blocks the caller until the saved phone is read; empty when none is stored
fun getSavedPhoneSync(): String = runBlocking {
    // Only the current stored value is read; first() stops collecting after it.
    TokenStore.ctx.dataStore.data
        .map { it[TokenStore.KEY_SAVED_PHONE] ?: "" }
        .first()
}
