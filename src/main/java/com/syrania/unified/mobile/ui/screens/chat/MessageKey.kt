/*
 * Builds the list key from the message id when present. Otherwise it joins create time, sender
 * role and the content hash with underscores, with null parts treated as empty strings.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatMessage

internal object MessageKey : (Int, ChatMessage) -> Any {
    override fun invoke(index: Int, item: ChatMessage): Any {
        return item.id ?: "${item.createTime.orEmpty()}_${item.fromRole.orEmpty()}_${item.content.orEmpty().hashCode()}"
    }
}
