/*
 * Draws the save button text in the theme's primary color, and shows a submitting message instead
 * of save while saving is true.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.ui.theme.HBColor

@Composable
internal fun RowScope.AssetFormSaveLabel(saving: Boolean) {
    Text(
        if (saving) "提交中…" else "保存",
        color = HBColor.primary
    )
}
