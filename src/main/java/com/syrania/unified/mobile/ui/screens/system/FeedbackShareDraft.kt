/*
 * Click handler that shares the current feedback as plain text. It runs the same hasBody check and
 * toast as the history save. It then builds one draft and stores it with saveDraft. Finally it
 * opens a system chooser for an ACTION_SEND intent whose subject carries the draft's category and
 * whose body is toShareText.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.FeedbackDraftStore

internal class FeedbackShareDraft(
    private val ctx: Context,
    private val thisRow: RowScope,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val draftId: MutableState<Long>,
    private val category: MutableState<String>,
    private val contact: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (!hasBody(title, content)) { Toast.makeText(ctx, "请先填写标题或详细说明", Toast.LENGTH_SHORT).show(); return }
        val draft = currentDraft(draftId, category, title, content, contact)
        // Saving before sharing keeps the draft stored even when no share target opens or the user
        // cancels.
        FeedbackDraftStore.saveDraft(draft)
        // Any exception from building or launching the intent, such as no activity to handle it,
        // is caught and shown as a toast instead of escaping the click.
        runCatching {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "青禾移动端反馈 - ${draft.category}")
                .putExtra(Intent.EXTRA_TEXT, draft.toShareText())
            // Wrapping the intent in createChooser makes Android show its picker each time instead
            // of going straight to a default app.
            ctx.startActivity(Intent.createChooser(send, "发送反馈"))
        }
            .onFailure { Toast.makeText(ctx, "无法打开分享面板", Toast.LENGTH_SHORT).show() }
    }
}
