/*
 * Holds prebuilt composable lambdas for an about/update screen: a header block that needs a
 * ColumnScope receiver, two icon-plus-label row contents, and two plain text blocks. Each is a
 * stored value with no parameters, so callers reuse the same instance for any matching slot. All
 * text is fixed and coloured from the HBColor theme or the surrounding content.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.components.HBChip
import com.syrania.unified.mobile.ui.theme.HBColor

// Shared composable lambdas used by the about/update screen.
object `ComposableSingletons$AboutUpdateScreenKt` {

    /**
     * Works only in a Column-style slot; the chips inside are laid out horizontally by the nested
     * Row.
     */
    internal val lambda_1: @Composable ColumnScope.() -> Unit = {
        Text(text = "云帆统一业务管理系统", color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(6.dp))
        Row {
            HBChip(text = "移动端", color = HBColor.primary)
            Spacer(modifier = Modifier.width(8.dp))
            // Version and build numbers are string literals, so they must be edited here by hand
            // to change what is shown.
            HBChip(text = "v2.0.3.9", color = HBColor.success)
            Spacer(modifier = Modifier.width(8.dp))
            HBChip(text = "构建 2039", color = HBColor.textSub)
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = "原生移动工作台，服务总部、客服、财务、招商、业务员和加盟管理场景。", color = HBColor.textSub, fontSize = 12.sp)
    }

    /**
     * The RowScope receiver lets the calling Row-based slot place the danger-tinted icon and label
     * horizontally; the content description repeats the visible label.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Outlined.Delete, contentDescription = "确认", modifier = Modifier.size(15.dp), tint = HBColor.danger)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "确认", color = HBColor.danger)
    }

    /**
     * Uses the same 15dp icon and 4dp gap as lambda_2, so both render at matching size.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Outlined.Close, contentDescription = "取消", modifier = Modifier.size(15.dp), tint = HBColor.textSub)
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "取消", color = HBColor.textSub)
    }

    /**
     * Color.Unspecified makes Text fall back to the style or surrounding content colour instead of
     * a fixed theme colour.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Text(text = "清空更新检查记录", color = Color.Unspecified, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }

    /**
     * Has no receiver, so it fits any plain composable slot.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Text(text = "只清空本机更新检查台账，不影响云端发布配置。", color = HBColor.textSub, fontSize = 13.sp)
    }
}
