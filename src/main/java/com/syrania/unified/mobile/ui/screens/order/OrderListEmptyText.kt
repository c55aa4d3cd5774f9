/*
 * Shows a centred placeholder line for an empty order list, with the message chosen from the
 * current OrderState.
 */
package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

internal class OrderListEmptyText(private val state: State<OrderState>) {
    /** 空列表占位 */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val s = state.value
        // Branches are checked in order, so loading wins over a search query. The tab message
        // appears only when the list is not loading and the query is blank; a query of spaces also
        // falls through to it. s.tab must be a valid index into ORDER_TABS, or the lookup throws.
        val msg = when {
            s.loading -> "加载中…"
            s.query.isNotBlank() -> "未找到与 \"${s.query}\" 匹配的订单"
            else -> "— 暂无${ORDER_TABS[s.tab].label}订单 —"
        }
        Text(
            msg, Modifier.fillMaxWidth().padding(60.dp),
            color = HBColor.textDisabled, fontSize = 12.sp, textAlign = TextAlign.Center
        )
    }
}
