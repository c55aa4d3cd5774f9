/*
 * Shows a centered, light-coloured notice that all tasks are done. It is an extension on
 * LazyItemScope, so it can only be called as an item inside a lazy list.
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
internal fun LazyItemScope.EmployeeSubScreensLambda10() {
    // fillMaxWidth comes before padding, so the 60 dp inset sits inside the full row width and
    // TextAlign.Center centers the text across that width.
    Text("全部任务已完成", Modifier.fillMaxWidth().padding(60.dp),
        HBColor.textLight, fontSize = 13.sp, textAlign = TextAlign.Center)
}
