package com.syrania.unified.mobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 更新弹窗"稍后"按钮内容。 */
internal val LaterButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Outlined.Check, contentDescription = "稍后", modifier = Modifier.size(15.dp))
    Spacer(modifier = Modifier.width(4.dp))
    Text("稍后")
}
