/*
 * Draws the confirm button's label in semibold, using the theme's danger color when danger is true
 * and the primary color otherwise.
 */
package com.syrania.unified.mobile.ui.screens.erp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * It is declared on RowScope, so it can only be called inside a Row-scoped content block.
 */
@Composable
private fun RowScope.ConfirmDialogButtonText(confirmText: String, danger: Boolean) {
  Text(confirmText, color = if (danger) HBColor.danger else HBColor.primary, fontWeight =
      FontWeight.SemiBold)
}
