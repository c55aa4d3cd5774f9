/*
 * Two stateless Compose screens gate entry on agreement to the user agreement and privacy policy.
 * PrivacyConsentScreen is the scrollable first page: legal text, four document links, an accept
 * button and a decline action. BasicModeScreen is the page shown after declining; it offers the
 * same four links and a second chance to accept. Every tap goes to a lambda the caller supplies,
 * so navigation and any record of consent happen outside this file. The two private constants
 * supply the version and date text, and the private LinkRow draws each link row on both screens.
 */
package com.syrania.unified.mobile.ui.screens.privacy

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.components.HBCleanCard
import com.syrania.unified.mobile.ui.components.HBGradientButton
import com.syrania.unified.mobile.ui.components.HBRightChevron
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * Used only in the consent card's footer line.
 */
private const val LEGAL_DISPLAY_EFFECTIVE_DATE = "2026-06-22"
/**
 * Appears in the consent card footer, in both document link descriptions on the consent screen,
 * and in the basic-mode explanation, so changing it updates all four texts.
 */
private const val LEGAL_DISPLAY_VERSION = "2026.06.22"

/**
 * The screen keeps no state of its own apart from the remembered scroll position. Each of the six
 * callbacks is attached to exactly one control, so the caller decides what each action does.
 */
@Composable
fun PrivacyConsentScreen(
    onAccept: () -> Unit,
    onBasicMode: () -> Unit,
    onOpenPermissions: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenUserAgreement: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit
) {
    // 前置同意页：阅读并确认用户协议与隐私政策，或以基础功能模式进入。
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 28.dp)
    ) {
        Spacer(Modifier.height(24.dp))

        Text(
            "云帆统一业务管理",
            color = HBColor.ink,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(6.dp))
        Text(
            "v2.0.3.9 · 移动端",
            color = HBColor.textSub,
            fontSize = 12.sp
        )

        Spacer(Modifier.height(26.dp))

        // This card sets an explicit 18dp content padding, while the link card below relies on
        // HBCleanCard's default.
        HBCleanCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(18.dp)) {
            Text(
                "你需要先阅读并确认",
                color = HBColor.text,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                "为保障账号安全与业务数据安全，进入系统前请阅读并确认用户协议与隐私政策。同意后可继续使用完整功能；不同意将以基础功能模式进入。",
                color = HBColor.textSub,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "版本：${LEGAL_DISPLAY_VERSION} · 生效日期：$LEGAL_DISPLAY_EFFECTIVE_DATE · 可随时撤回同意，撤回后部分功能将受限",
                color = HBColor.textLight,
                fontSize = 11.sp,
                lineHeight = 17.sp
            )
        }

        Spacer(Modifier.height(12.dp))

        // Links appear in the order agreement, policy, permissions, about. The first two
        // descriptions include the version so the reader can see which text they are about to
        // open.
        HBCleanCard(modifier = Modifier.fillMaxWidth()) {
            LinkRow(
                title = "查看用户协议",
                desc = "版本 ${LEGAL_DISPLAY_VERSION} / 服务范围 / 账号安全 / 使用限制",
                onClick = onOpenUserAgreement
            )
            Spacer(Modifier.height(8.dp))
            LinkRow(
                title = "查看隐私政策",
                desc = "版本 ${LEGAL_DISPLAY_VERSION} / 信息处理 / 权限使用 / 本地存储",
                onClick = onOpenPrivacyPolicy
            )
            Spacer(Modifier.height(8.dp))
            LinkRow(
                title = "查看权限使用说明",
                desc = "相机 / 定位 / 通知 / 图片",
                onClick = onOpenPermissions
            )
            Spacer(Modifier.height(8.dp))
            LinkRow(
                title = "查看关于与更新",
                desc = "版本信息 / 更新检查 / 合规说明",
                onClick = onOpenAbout
            )
        }

        Spacer(Modifier.height(20.dp))

        HBGradientButton(
            text = "同意并继续",
            onClick = onAccept,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(10.dp))

        // Clickable is applied before padding, so the 12dp bands above and below the label are
        // also part of the tap area for entering basic mode.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onBasicMode)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "暂不同意，进入基础功能模式",
                color = HBColor.textSub,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(Modifier.height(20.dp))
    }
}

/**
 * There is no decline callback here, so the only ways off this screen are the four links and
 * accept. Unlike the consent screen, this Column does not scroll and centers its single card
 * vertically.
 */
@Composable
fun BasicModeScreen(
    onAccept: () -> Unit,
    onOpenPermissions: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenUserAgreement: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit
) {
    // 不同意协议后的基础功能模式：不进入业务系统，
    // 仍可查看协议、隐私政策、权限说明与关于与更新，或在此同意后进入登录。
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HBColor.bg)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center
    ) {
        HBCleanCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(18.dp)) {
            Text(
                "基础功能模式",
                color = HBColor.text,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                "当前未进入业务系统。你可以继续查看协议、权限说明、关于与更新；同意 ${LEGAL_DISPLAY_VERSION} 版用户协议和隐私政策后即可登录并使用完整功能。",
                color = HBColor.textSub,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
            Spacer(Modifier.height(16.dp))
            // Positional arguments follow LinkRow's title, description, click order. These point
            // to the same four destinations as the consent screen, with shorter descriptions.
            LinkRow("用户协议", "查看移动端服务条款", onOpenUserAgreement)
            Spacer(Modifier.height(8.dp))
            LinkRow("隐私政策", "查看信息处理和权限说明", onOpenPrivacyPolicy)
            Spacer(Modifier.height(8.dp))
            LinkRow("隐私与权限中心", "查看权限用途和系统授权状态", onOpenPermissions)
            Spacer(Modifier.height(8.dp))
            LinkRow("关于与更新", "检查版本与公开更新信息", onOpenAbout)
            Spacer(Modifier.height(18.dp))
            HBGradientButton(
                text = "同意并进入登录",
                onClick = onAccept,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Draws a title above a smaller description, with a chevron on the right. The whole row, including
 * its 6dp vertical padding, responds to taps.
 */
@Composable
private fun LinkRow(title: String, desc: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width left after the chevron, so a long
        // description wraps instead of pushing the chevron out of the row.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = HBColor.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(3.dp))
            Text(
                desc,
                color = HBColor.textLight,
                fontSize = 11.sp
            )
        }
        // The chevron uses a fixed color literal rather than an HBColor value, so it does not
        // change with the theme palette.
        HBRightChevron(color = Color(0xFFBDBDBD))
    }
}
