/*
 * Draws the body of one session group inside a column. If the group has no rows, it shows an
 * empty-state message chosen by the segment key. Otherwise it shows one SessionItemRow per
 * session, separated by dividers. Opening a row navigates to that session's detail route, and the
 * star action is handed to the view model.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.syrania.unified.mobile.data.api.ChatSessionRow
import com.syrania.unified.mobile.ui.theme.HBColor

internal class ChatGroupBody(
    private val rows: List<ChatSessionRow>,
    private val seg: SegmentItem,
    private val nav: NavController,
    private val vm: ChatViewModel
) : @Composable (androidx.compose.foundation.layout.ColumnScope) -> Unit {
    @Composable override fun invoke(scope: ColumnScope) {
        if (rows.isEmpty()) {
            // Any segment key other than pending_reply or ongoing gets the ended-sessions message.
            EmptyGroupText(when (seg.key) {
                "pending_reply" -> "暂无待回复会话"
                "ongoing" -> "暂无进行中会话"
                else -> "暂无已结束会话"
            })
        } else {
            rows.forEachIndexed { idx, row ->
                SessionItemRow(
                    item = row,
                    onOpen = { nav.navigate("chat/detail/${row.id}") },
                    onToggleStar = { vm.toggleStar(row) }
                )
                // Dividers go only between rows, so three rows get two dividers, each inset 64dp
                // from the start.
                if (idx < rows.lastIndex) {
                    Box(Modifier.fillMaxWidth().padding(start = 64.dp).height(1.dp).background(HBColor.divider))
                }
            }
        }
    }
}
