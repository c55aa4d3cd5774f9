/*
 * Draws one chat row in a lazy list: a day divider when the date changes, then the message bubble,
 * wired to open an image preview or an order timeline.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.api.ChatMessage

internal class MessageItemContent(
    private val items: List<ChatMessage>,
    private val previewImage: MutableState<String?>,
    private val openOrderTimeline: (String) -> Unit,
    private val state: State<DetailState>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        val dayLabel = messageDayLabel(item.createTime)
        // The previous label comes from state.value.messages, not items, so both lists must share
        // indexing. For index 0 it is an empty string.
        val previousDayLabel = state.value.messages.getOrNull(index - 1)?.createTime?.let(::messageDayLabel).orEmpty()
        // A divider is drawn only for a non-blank label that differs from the previous message's
        // label, so the first message gets one whenever its label is non-blank.
        if (dayLabel.isNotBlank() && dayLabel != previousDayLabel) {
            MessageDayDivider(label = dayLabel)
        }
        // Keyed on previewImage, so the same setter instance is reused across recompositions.
        val openMessagePreview = remember(previewImage) {
            PreviewImageSetter(previewImage)
        }
        MessageBubble(
            item = item,
            onPreviewImage = openMessagePreview,
            onOpenOrderTimeline = openOrderTimeline,
        )
    }
}
