/*
 * Shows a small, centered, grey placeholder message as a lazy list item when there are no rows to
 * display.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

private class EmptySnapshotTextItem(
    private val snapshot: ManagedCustomerSnapshot,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(it: LazyItemScope) {
        // If the snapshot has no items, the message asks the user to sync once from the customer,
        // partner, own-store or contacts screens; otherwise it says nothing matches.
        Text(
                text = if (snapshot.items.isEmpty()) "暂无本机客户快照，先进入顾客/合作商/自营店/通讯录同步一次。" else "暂无匹配对象",
                color = HBColor.textDisabled,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(vertical = 42.dp),
            )
    }
}
