/*
 * Supplies the lazy-list item shown when the customer list has no entries, as a centered, muted
 * line of text.
 */
package com.syrania.unified.mobile.ui.screens.customer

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

/** 列表为空时的提示: 加载中显示加载文字, 否则显示暂无顾客. */
internal fun customerScreenLoadingItem(loading: State<Boolean>): @Composable LazyItemScope.() -> Unit {
    // loading.value is read inside the returned lambda, not when the lambda is built, so a later
    // change of the flag recomposes the text.
    return {
        Text(
            text = if (loading.value) "加载中…" else "— 暂无顾客 —",
            modifier = Modifier.fillMaxWidth().padding(60.dp),
            color = HBColor.textDisabled, fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
