/*
 * Builds a Material 3 light color scheme, a shape set and a typography set from HBColor, and
 * HBTheme hands them to MaterialTheme so that descendants read them through MaterialTheme. The
 * scheme sets only the listed roles, and lightColorScheme defaults fill the rest. Only a light
 * scheme exists, so no dark variant is picked here.
 */
package com.syrania.unified.mobile.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 品牌配色 M3 scheme */
private val HBColorScheme = lightColorScheme(
    primary            = HBColor.Primary,
    onPrimary          = HBColor.Card,
    primaryContainer   = HBColor.CardSoft,
    secondary          = HBColor.Ai,
    background         = HBColor.Bg,
    onBackground       = HBColor.Text,
    surface            = HBColor.Card,
    onSurface          = HBColor.Text,
    error              = HBColor.Danger,
    outline            = HBColor.Divider,
)

/**
 * Corner radii rise from 4 to 16 dp by size, so a component that reads shapes.medium gets 10 dp
 * corners.
 */
private val HBShapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small      = RoundedCornerShape(8.dp),
    medium     = RoundedCornerShape(10.dp),
    large      = RoundedCornerShape(12.dp),
    extraLarge = RoundedCornerShape(16.dp),
)

/**
 * Roles not listed keep Material 3 defaults. Each style carries a color, so Text using one of
 * these styles takes that color ahead of LocalContentColor unless a color is passed.
 */
private val HBTypography = Typography(
    titleLarge      = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, color = HBColor.Text),
    titleMedium     = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = HBColor.Text),
    titleSmall      = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium,   color = HBColor.Text),
    bodyLarge       = TextStyle(fontSize = 14.sp,                                   color = HBColor.Text),
    bodyMedium      = TextStyle(fontSize = 13.sp,                                   color = HBColor.TextSub),
    bodySmall       = TextStyle(fontSize = 12.sp,                                   color = HBColor.TextLight),
    labelLarge      = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium,   color = HBColor.Text),
    labelMedium     = TextStyle(fontSize = 12.sp,                                   color = HBColor.TextSub),
    labelSmall      = TextStyle(fontSize = 11.sp,                                   color = HBColor.TextLight),
)

/**
 * MaterialTheme 包装
 *
 * 将颜色/形状/字体通过 M3 体系下发到所有 Composable。
 * 业务色（渐变、品牌色）通过 HBColor.xxx 直接引用。
 */
@Composable
fun HBTheme(content: @Composable () -> Unit) {
    // Only composables inside content see these values, so the theme has to wrap the screen tree
    // at its root. The three sets are top-level vals built once, so every recomposition passes the
    // same instances.
    MaterialTheme(
        colorScheme = HBColorScheme,
        shapes      = HBShapes,
        typography  = HBTypography,
        content     = content,
    )
}
