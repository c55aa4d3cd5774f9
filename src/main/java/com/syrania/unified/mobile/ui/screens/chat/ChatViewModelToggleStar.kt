/*
 * Sends the new starred value for one session and shows a toast. On success it reloads only when
 * the starred-only filter is on.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatSessionRow
import com.syrania.unified.mobile.data.api.NetworkModule
import kotlinx.coroutines.flow.update

/** 收藏切换；失败时回滚本地状态并提示。 */
internal suspend fun ChatViewModel.toggleStarBody(row: ChatSessionRow, next: Boolean) {
    runCatching { NetworkModule.chatApi.star(row.id, mapOf("starred" to next)) }
        .onSuccess {
            _toasts.emit(if (next) "已收藏" else "已取消收藏")
            if (_state.value.starredOnly) load()
        }
        .onFailure { e ->
            _state.update { s ->
                s.copy(groups = s.groups.mapValues { (_, rows) ->
                    rows.map { if (it.id == row.id) it.copy(starred = !next) else it }
                })
            }
            _toasts.emit("收藏失败: ${e.message ?: ""}")
        }
}
