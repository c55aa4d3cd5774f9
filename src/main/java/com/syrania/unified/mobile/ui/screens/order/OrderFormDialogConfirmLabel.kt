package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * 确认按钮的文字内容；危险操作使用醒目颜色。
 *
 * @param confirmText 成员 confirmText 类型 String 。
 * @param confirmDanger 成员 confirmDanger 类型 Boolean 。
 */
internal fun orderFormDialogConfirmLabel(
    confirmText: String,
    confirmDanger: Boolean,
): @Composable RowScope.() -> Unit = {
    Text(
        text = confirmText,
        color = if (confirmDanger) HBColor.urgent else HBColor.primary,
        fontWeight = FontWeight.SemiBold,
    )
}
