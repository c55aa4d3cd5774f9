/*
 * Holds one shared column block for a runtime-health notice: a 14sp semibold heading, a 6dp gap,
 * then a 12sp body in the secondary colour.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.theme.HBColor

object `ComposableSingletons$RuntimeHealthScreenKt` {

    /**
     * This must run inside a Column, like the permission notice, and uses the same 12sp text with
     * 18sp lines. The body says the page only checks local state and opens system settings,
     * without changing cloud data or collecting in the background.
     */
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "边界说明",
            color = HBColor.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(
            modifier = Modifier.height(height = 6.dp)
        )
        Text(
            text = "此页只做本机状态自查和跳转系统设置，不改变云端数据，也不做常驻采集。不同厂商系统的自启动、锁屏清理和省电策略仍需在系统设置中人工确认。",
            color = HBColor.textSub,
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
    }
}
