/*
 * Handler taking a reason string: it merges the payload preview into the composer input, records
 * the preview in ChatCollabDraftStore under the action's draft type and label, and shows a short
 * toast built by collabFailureToast.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ChatCollabDraftStore

internal class ChatDetailScreenActionDraftSend(
    private val payload: ChatActionDraftPayload,
    private val sessionId: Long,
    private val action: ChatAction,
    private val ctx: Context,
    private val input: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        // The merge result's text replaces the input, and the whole result also feeds the toast
        // message.
        val result = mergeComposerDraft(readComposerInput(input), payload.preview)
        writeComposerInput(input, result.text)
        ChatCollabDraftStore.record(
            sessionId = sessionId,
            type = action.draftType,
            title = action.label,
            targetName = "",
            content = payload.preview,
        )
        Toast.makeText(ctx, collabFailureToast(action.label, result, reason), Toast.LENGTH_SHORT).show()
    }
}
