package com.syrania.unified.mobile.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * 配色方案
 *
 * 使用方式：HBColor.Primary / HBColor.Bg / HBColor.TextSub
 * 渐变：HBColor.PrimaryGradient
 */
object HBColor {

    // ---- 品牌色 ----
    val Primary       = Color(0xFF2A6BD4)
    val PrimaryDark   = Color(0xFF1F56AE)
    val Urgent        = Color(0xFFE8833A)
    val Night         = Color(0xFF6F42C1)
    val NightDark     = Color(0xFF553399)
    val Ai            = Color(0xFF14B8A6)
    val Success       = Color(0xFF3BA55C)
    val SuccessDark   = Color(0xFF2E8049)
    val Danger        = Color(0xFFE54848)
    val Warning       = Color(0xFFE0A124)
    val WarningDark   = Color(0xFFB87E14)

    // ---- 中性色 ----
    val Bg            = Color(0xFFF5F5F5)
    val Card          = Color(0xFFFFFFFF)
    val CardSoft      = Color(0xFFF7F7F7)
    val Ink           = Color(0xFF1F1F1F)
    val Text          = Color(0xFF1F1F1F)
    val TextSub       = Color(0xFF666666)
    val TextLight     = Color(0xFF999999)
    val TextDisabled  = Color(0xFFBFBFBF)
    val Divider       = Color(0xFFEEEEEE)
    val DividerSoft   = Color(0xFFF2F2F2)
    val Stroke        = Color(0xFFE0E0E0)

    // ---- 渐变 ----
    val PrimaryGradient  = Brush.linearGradient(listOf(Primary, PrimaryDark))
    val NightGradient    = Brush.linearGradient(listOf(Night, NightDark))
    val SuccessGradient  = Brush.linearGradient(listOf(Success, SuccessDark))
    val UrgentGradient   = Brush.linearGradient(listOf(Color(0xFFEE9A55), Urgent))
    val AiGradient       = Brush.linearGradient(listOf(Color(0xFFEAF7F5), Color(0xFFD7EEEA)))
    val InkGradient      = Brush.linearGradient(listOf(Ink, Ink))

    // ---- 页面沿用的小写名（同上各色） ----
    val primary get() = Primary
    val primaryDark get() = PrimaryDark
    val urgent get() = Urgent
    val night get() = Night
    val ai get() = Ai
    val success get() = Success
    val successDark get() = SuccessDark
    val danger get() = Danger
    val warning get() = Warning
    val warningDark get() = WarningDark
    val bg get() = Bg
    val cardSoft get() = CardSoft
    val ink get() = Ink
    val text get() = Text
    val textSub get() = TextSub
    val textLight get() = TextLight
    val textDisabled get() = TextDisabled
    val divider get() = Divider
    val dividerSoft get() = DividerSoft
    val stroke get() = Stroke
    val primaryGradient get() = PrimaryGradient
    val successGradient get() = SuccessGradient

    // ---- 旧页面里的色名（取最接近的品牌色） ----
    val text_1 get() = Text
    val text_3 get() = TextLight
    val textMain get() = Text
    val zinc_500 get() = TextSub
    val ink_0d0 get() = Ink
    val ink_0d2 get() = TextSub
}
