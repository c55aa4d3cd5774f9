/*
 * Click handler that stores the current form as a history entry. It first checks hasBody on title
 * and content, and if that fails it shows a short toast asking for a title or details and stops.
 * Otherwise it saves through saveHistory, writes the returned id back into draftId, reloads the
 * history list from the store, and sets a saved-locally message.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.FeedbackDraft
import com.syrania.unified.mobile.data.local.FeedbackDraftStore

internal class FeedbackSaveToHistory(
    private val ctx: Context,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val draftId: MutableState<Long>,
    private val category: MutableState<String>,
    private val contact: MutableState<String>,
    private val history: MutableState<List<FeedbackDraft>>,
    private val message: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (!hasBody(title, content)) { Toast.makeText(ctx, "请先填写标题或详细说明", Toast.LENGTH_SHORT).show(); return }
        val saved = FeedbackDraftStore.saveHistory(currentDraft(draftId, category, title, content, contact))
        // Writing back the returned id means later currentDraft calls on this screen read the id
        // the store gave this entry.
        setDraftId(draftId, saved.id)
        setHistory(history, FeedbackDraftStore.history())
        setMessage(message, "已保存到本机记录")
    }
}
