/*
 * Callback object that, when invoked, calls chatGroupDialogLoadMembers with its stored scope and
 * its loading, contacts and note states.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.Contact
import kotlinx.coroutines.CoroutineScope

internal class MemberLoader(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val contacts: MutableState<List<Contact>>,
    private val loadNote: MutableState<String>,
) : () -> Unit {
    /**
     * Each invocation starts a fresh call, and nothing here prevents repeated loads.
     */
    override fun invoke() {
        chatGroupDialogLoadMembers(scope, loading, contacts, loadNote)
    }
}
