/*
 * Shows a centered, muted placeholder line in a lazy list. The line reads as either a loading
 * message or an empty-staff message, depending on the loading state.
 */
package com.syrania.unified.mobile.ui.screens.staff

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

@Composable
internal fun LazyItemScope.StaffLoadingText(loading: State<Boolean>) {
    // Reading loading.value inside the composable makes it recompose when the state flips, which
    // swaps the text.
    val text = if (loading.value) "加载中…" else "— 暂无业务员 —"
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(60.dp),
        color = HBColor.textDisabled, fontSize = 12.sp, textAlign = TextAlign.Center
    )
}
