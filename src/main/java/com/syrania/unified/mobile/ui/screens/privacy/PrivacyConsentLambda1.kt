/*
 * Defines the header of the privacy consent prompt as a composable lambda with a ColumnScope
 * receiver, so it can only be invoked inside a Column's content. It stacks a bold title, a small
 * version line and two explanatory paragraphs, separated by fixed spacers of 10, 8 and 10 dp.
 */
package com.syrania.unified.mobile.ui.screens.privacy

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
 * The colours follow a fixed hierarchy: HBColor.text for the title, textLight for the version line
 * and textSub for both body paragraphs.
 */
internal val privacyConsentLambda1: @Composable ColumnScope.() -> Unit = {
    Text("用户协议和隐私政策", color = HBColor.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(10.dp))
    Text(
        "文档版本 2026.06.22 · 生效日期 2026-06-22",
        color = HBColor.textLight,
        fontSize = 11.sp,
        lineHeight = 16.sp
    )
    Spacer(Modifier.height(8.dp))
    Text(
        "进入应用前，请先阅读并理解用户协议、隐私政策和权限使用说明。为提供扫码查货、拍照上传、外勤拜访、客户消息提醒等功能，应用会在具体业务场景申请相机、定位、图片和通知权限。",
        color = HBColor.textSub,
        fontSize = 13.sp,
        lineHeight = 20.sp
    )
    Spacer(Modifier.height(10.dp))
    Text(
        "如果暂不同意，可进入基础功能模式，仅查看协议、权限说明、关于与更新，不会进入登录页或需要账号的业务功能。",
        color = HBColor.textSub,
        fontSize = 13.sp,
        lineHeight = 20.sp
    )
}
