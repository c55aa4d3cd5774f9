/*
 * Holds the app's fixed palette as Compose Color values in one object, which is built once when
 * first accessed. Its gradients are made from pairs of these colors, and its lowercase and legacy
 * names are getters that return the same capitalized values, so changing a base color also changes
 * every alias and gradient that uses it.
 */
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
    /**
     * End stop of PrimaryGradient, so changing it also changes that gradient.
     */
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
    /**
     * Same ARGB value as Ink but a separate field, so changing one leaves the other and its
     * aliases unchanged.
     */
    val Text          = Color(0xFF1F1F1F)
    val TextSub       = Color(0xFF666666)
    val TextLight     = Color(0xFF999999)
    val TextDisabled  = Color(0xFFBFBFBF)
    val Divider       = Color(0xFFEEEEEE)
    val DividerSoft   = Color(0xFFF2F2F2)
    val Stroke        = Color(0xFFE0E0E0)

    // ---- 渐变 ----
    val PrimaryGradient  = Brush.linearGradient(listOf(Primary, PrimaryDark))
    /**
     * Each gradient reads colors declared above it, and object properties initialize top to
     * bottom, so these must stay below those colors. linearGradient with no offsets runs from the
     * top-left to the bottom-right of the area being drawn.
     */
    val NightGradient    = Brush.linearGradient(listOf(Night, NightDark))
    val SuccessGradient  = Brush.linearGradient(listOf(Success, SuccessDark))
    /**
     * The first stop is a literal outside the named palette, and the gradient ends on Urgent.
     */
    val UrgentGradient   = Brush.linearGradient(listOf(Color(0xFFEE9A55), Urgent))
    /**
     * Uses two literal light tints rather than Ai, so changing Ai does not affect this brush.
     */
    val AiGradient       = Brush.linearGradient(listOf(Color(0xFFEAF7F5), Color(0xFFD7EEEA)))
    /**
     * Both stops are Ink, so it paints a flat Ink fill but can go wherever a Brush is expected.
     */
    val InkGradient      = Brush.linearGradient(listOf(Ink, Ink))

    // ---- 页面沿用的小写名（同上各色） ----
    @get:JvmName("primaryLc") val primary get() = Primary
    @get:JvmName("primaryDarkLc") val primaryDark get() = PrimaryDark
    @get:JvmName("urgentLc") val urgent get() = Urgent
    @get:JvmName("nightLc") val night get() = Night
    @get:JvmName("aiLc") val ai get() = Ai
    @get:JvmName("successLc") val success get() = Success
    @get:JvmName("successDarkLc") val successDark get() = SuccessDark
    @get:JvmName("dangerLc") val danger get() = Danger
    @get:JvmName("warningLc") val warning get() = Warning
    @get:JvmName("warningDarkLc") val warningDark get() = WarningDark
    @get:JvmName("bgLc") val bg get() = Bg
    @get:JvmName("cardSoftLc") val cardSoft get() = CardSoft
    @get:JvmName("inkLc") val ink get() = Ink
    @get:JvmName("textLc") val text get() = Text
    @get:JvmName("textSubLc") val textSub get() = TextSub
    @get:JvmName("textLightLc") val textLight get() = TextLight
    @get:JvmName("textDisabledLc") val textDisabled get() = TextDisabled
    @get:JvmName("dividerLc") val divider get() = Divider
    @get:JvmName("dividerSoftLc") val dividerSoft get() = DividerSoft
    @get:JvmName("strokeLc") val stroke get() = Stroke
    @get:JvmName("primaryGradientLc") val primaryGradient get() = PrimaryGradient
    @get:JvmName("successGradientLc") val successGradient get() = SuccessGradient

    // ---- 旧页面里的色名（取最接近的品牌色） ----
    @get:JvmName("text_1Lc") val text_1 get() = Text
    /**
     * Legacy names map to the closest existing color, so several point at the same value; text_3
     * gives TextLight, and both zinc_500 and ink_0d2 give TextSub.
     */
    @get:JvmName("text_3Lc") val text_3 get() = TextLight
    @get:JvmName("textMainLc") val textMain get() = Text
    @get:JvmName("zinc_500Lc") val zinc_500 get() = TextSub
    @get:JvmName("ink_0d0Lc") val ink_0d0 get() = Ink
    @get:JvmName("ink_0d2Lc") val ink_0d2 get() = TextSub
}
