/*
 * Holds one shared column block for a permission notice: a 14sp semibold heading in the main text
 * colour, a 6dp gap, then a 12sp body in the secondary colour.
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

object `ComposableSingletons$RolePermissionScreenKt` {

    /**
     * As a ColumnScope extension it must run inside a Column, where the Spacer stacks vertically
     * between the two Texts. The body says the phone only shows what the current account is
     * granted, while roles and menus are set in the PC admin. Its 18sp line height on 12sp text
     * gives 1.5x spacing.
     */
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "授权说明",
            color = HBColor.text,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(
            modifier = Modifier.height(height = 6.dp)
        )
        Text(
            text = "移动端只展示当前账号被授权的功能范围；角色、岗位、菜单和员工模块授权仍应在 PC 管理端统一配置。这里用于员工自查和排障，不在本机修改权限。",
            color = HBColor.textSub,
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
    }
}
