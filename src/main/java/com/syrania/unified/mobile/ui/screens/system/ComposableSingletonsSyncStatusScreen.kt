/*
 * Holds one shared column block for a sync-status notice: a 14sp semibold heading, a 6dp gap, then
 * a 12sp body in the secondary colour.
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

object `ComposableSingletons$SyncStatusScreenKt` {

    /**
     * This must run inside a Column, with 12sp text on 18sp lines. The body says the page only
     * checks status, and that the cloud service is the reference across devices. Local drafts,
     * menus and the inventory cache only cover weak networks.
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
            text = "此页只做状态自查，不在本机直接改云端数据。跨设备一致性以云端业务服务为准；本机草稿、常用菜单、库存弱网缓存用于现场体验保护，账号级云同步以公司配置为准。",
            color = HBColor.textSub,
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
    }
}
