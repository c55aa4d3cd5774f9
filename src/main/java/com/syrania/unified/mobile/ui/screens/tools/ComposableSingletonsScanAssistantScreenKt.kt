/*
 * Holds the fixed composable pieces of the dialog that clears scan records: title, explanatory
 * body, and the contents of the confirm and cancel buttons. Each piece is a property of one
 * object, so every read returns the same lambda instance.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * 扫码助手页复用的可组合内容，含清空记录确认弹窗的按钮与文本。
 */
@Suppress("ObjectPropertyName")
internal object ComposableSingletonsScanAssistantScreenKt {

    /**
     * Forwards to a separately declared composable and adds no layout of its own.
     */
    internal val lambda_1: @Composable () -> Unit = { ComposableSingletonsScanAssistantScreenKt1() }

    /**
     * Has a ColumnScope receiver but only forwards to a composable that takes no arguments.
     */
    internal val lambda_2: @Composable ColumnScope.() -> Unit = { ComposableSingletonsScanAssistantScreenKt2() }

    /**
     * Confirm button content: a 15 dp delete icon, a 4 dp gap, then the label, all in the danger
     * colour.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Outlined.Delete,
            contentDescription = "确认",
            tint = HBColor.danger,
            modifier = Modifier.size(15.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("确认", color = HBColor.danger)
    }

    /**
     * Cancel button content uses the same layout and sizes as the confirm button, with a close
     * icon in the secondary text colour.
     */
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Outlined.Close,
            contentDescription = "取消",
            tint = HBColor.textSub,
            modifier = Modifier.size(15.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("取消", color = HBColor.textSub)
    }

    /**
     * No colour is set, so the title takes the ambient content colour.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Text("清空扫码记录", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }

    /**
     * States that only on-device scan history is cleared and cloud business data is untouched.
     */
    internal val lambda_6: @Composable () -> Unit = {
        Text(
            "只清空本机扫码历史，不影响云端业务数据。",
            color = HBColor.textSub,
            fontSize = 13.sp
        )
    }
}
