package com.syrania.unified.mobile.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

// Blocks the caller until the stored password blob is read, then decodes it
fun getSavedPwdSync(): String = runBlocking {
    // A missing key becomes an empty string, which still goes to decoding.
    val enc = TokenStore.ctx.dataStore.data
        .map { it[TokenStore.KEY_SAVED_PWD] ?: "" }
        .first()
    TokenStore.decodeSavedPassword(enc)
}
