/*
 * Keyboard action that starts a contact load each time it fires. It holds a coroutine scope and
 * six shared states, namely the tab, query, loading flag, type hints, item list and source note.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.Contact
import kotlinx.coroutines.CoroutineScope

internal class SearchAction(
    private val scope: CoroutineScope,
    private val typeTab: MutableState<String>,
    private val q: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val typeHints: MutableState<Map<String, ContactPickerTypeHint>>,
    private val items: MutableState<List<Contact>>,
    private val sourceNote: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardScope: KeyboardActionScope) {
        // The keyboard scope is ignored. Every invocation passes the same scope and state objects
        // unchanged to load.
        load(scope, typeTab, q, loading, typeHints, items, sourceNote)
    }
}
