/*
 * Shows an empty-state message for a lazy list that has no customer records. The message points
 * the user to the visit check-in tool to begin.
 */
package com.syrania.unified.mobile.ui.screens.employee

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

@Composable
internal fun LazyItemScope.EmployeeSubScreensLambda4() {
    // The embedded newline splits the message into two centered lines. The full-width row with 60
    // dp padding keeps it clear of the list edges, and at 12 sp it is slightly smaller than the
    // task notice.
    Text("尚无客户记录\n去 工具中心 → 拜访打卡 开始接触客户",
        Modifier.fillMaxWidth().padding(60.dp), HBColor.textLight, fontSize = 12.sp, textAlign = TextAlign.Center)
}
