package com.syrania.unified.mobile.ui.screens.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrania.unified.mobile.ui.theme.HBColor

/** 保存中显示"保存中…"，否则"确认" */
internal fun skuConfirmLabel(ed: SkuEditorState): @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.Check, "确认", Modifier.size(15.dp), tint = HBColor.primary)
        Spacer(Modifier.width(4.dp)); Text(if (ed.saving) "保存中…" else "确认", color = HBColor.primary)
}
