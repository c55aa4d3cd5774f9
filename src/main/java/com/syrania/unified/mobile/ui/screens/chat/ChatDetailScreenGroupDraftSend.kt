/*
 * Handler taking a reason string that builds the group draft text from the session and payload,
 * merges it into the composer input, records it as a group draft, and toasts via
 * collabFailureToast.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ChatCollabDraftStore

internal class ChatDetailScreenGroupDraftSend(
    private val sessionId: Long,
    private val payload: ChatGroupDraftPayload,
    private val ctx: Context,
    private val input: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        // Built once so the composer and the store receive the same text.
        val s = buildGroupDraft(sessionId, payload)
        val result = mergeComposerDraft(readComposerInput(input), s)
        writeComposerInput(input, result.text)
        ChatCollabDraftStore.record(
            sessionId = sessionId,
            type = "group",
            title = payload.title,
            targetName = payload.memberNames.joinToString("、"),
            content = s,
        )
        Toast.makeText(ctx, collabFailureToast("群聊创建", result, reason), Toast.LENGTH_SHORT).show()
    }
}
