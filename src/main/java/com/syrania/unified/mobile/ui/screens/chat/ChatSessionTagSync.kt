/*
 * Pushes a session's tag list to the server. If the reply is accepted, it saves the server's
 * returned tags locally and republishes them to the Compose state. Otherwise it only shows a toast
 * and leaves local tags untouched.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.ChatSessionTagsReq
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.ChatSessionTagStore

internal suspend fun syncSessionTags(
    sessionId: Long,
    tags: List<String>,
    context: Context,
    localTags: MutableState<List<String>>,
) {
    // Any exception from the network call goes to onFailure, which shows the same toast as a
    // rejected reply.
    runCatching {
        NetworkModule.chatApi.saveTags(sessionId, ChatSessionTagsReq(tags))
    }.onSuccess { response ->
        val data = response.data
        // The reply counts as accepted only when code is 0 and data is non-null.
        if (response.code == 0 && data != null) {
            ChatSessionTagStore.save(sessionId, data.tags.orEmpty())
            // The state is read back from the store, so the UI shows exactly what was persisted.
            localTags.value = ChatSessionTagStore.tags(sessionId)
            Toast.makeText(context, "会话标签已同步", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "标签同步失败，已保留本机", Toast.LENGTH_SHORT).show()
        }
    }.onFailure {
        Toast.makeText(context, "标签同步失败，已保留本机", Toast.LENGTH_SHORT).show()
    }
}
