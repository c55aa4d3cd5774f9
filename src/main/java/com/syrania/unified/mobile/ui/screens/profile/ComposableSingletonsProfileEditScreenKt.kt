/*
 * Holds the fixed content of the profile edit screen's notice card as one stored composable lambda
 * run inside a ColumnScope: a semibold title, a 6 dp gap, then a smaller paragraph in the
 * secondary text colour.
 */
package com.syrania.unified.mobile.ui.screens.profile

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

/**
 * Because this is an object, its lambda is created once and shared by every caller.
 */
object `ComposableSingletons$ProfileEditScreenKt` {
    // Content of the boundary-notice card on the profile edit screen
    internal val lambda_1: @Composable ColumnScope.() -> Unit = {
        Text("边界说明", color = HBColor.Text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Text(
            "仅显示姓名会同步到云端账号；登录手机号、角色与岗位权限不在此处修改，仍以管理员审核和 PC 管理端配置为准。补充资料只保存在本机。",
            color = HBColor.TextSub,
            fontSize = 12.sp,
            lineHeight = 18.sp,
        )
    }
}
