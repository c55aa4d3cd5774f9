package com.syrania.unified.mobile.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 更新弹窗主按钮内容：无下载链接为"知道了"，强更为"立即更新"，否则"去更新"。 */
internal fun updateButtonContent(update: StartupUpdateInfo): @Composable RowScope.() -> Unit = {
    val label = when {
        update.downloadUrl.isBlank() -> "知道了"
        update.forceUpdate -> "立即更新"
        else -> "去更新"
    }
    Icon(
        if (update.downloadUrl.isBlank()) Icons.Outlined.Check else Icons.AutoMirrored.Outlined.OpenInNew,
        contentDescription = label,
        modifier = Modifier.size(15.dp)
    )
    Spacer(modifier = Modifier.width(4.dp))
    Text(label)
}
