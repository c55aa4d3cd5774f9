/*
 * Handler taking a reason string that merges a transfer draft into the composer input, records it
 * in ChatCollabDraftStore as a transfer to the contact, and shows a short collabFailureToast.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.data.local.ChatCollabDraftStore

internal class ChatDetailScreenDraftTransfer(
    private val draft: String,
    private val sessionId: Long,
    private val contact: Contact,
    private val ctx: Context,
    private val input: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        val result = mergeComposerDraft(readComposerInput(input), draft)
        writeComposerInput(input, result.text)
        ChatCollabDraftStore.record(
            sessionId = sessionId,
            type = "transfer",
            title = "内部转交",
            targetName = contact.name.orEmpty(),
            content = draft,
        )
        Toast.makeText(ctx, collabFailureToast("转交", result, reason), Toast.LENGTH_SHORT).show()
    }
}
