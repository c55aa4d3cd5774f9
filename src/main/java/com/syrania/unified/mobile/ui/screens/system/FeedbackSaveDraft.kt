/*
 * Click handler that builds a draft from the five form states through currentDraft, gives it to
 * FeedbackDraftStore.saveDraft, then sets the message state to a draft-saved notice.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.local.FeedbackDraftStore

internal class FeedbackSaveDraft(
    private val draftId: MutableState<Long>,
    private val category: MutableState<String>,
    private val title: MutableState<String>,
    private val content: MutableState<String>,
    private val contact: MutableState<String>,
    private val message: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The save runs before the message, so if saveDraft throws, the notice is never set.
        FeedbackDraftStore.saveDraft(currentDraft(draftId, category, title, content, contact))
        setMessage(message, "草稿已保存")
    }
}
