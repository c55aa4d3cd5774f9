package com.syrania.unified.mobile.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** 更新弹窗主按钮：有下载链接则用外部应用打开，失败时提示；非强更时关闭弹窗。 */
internal fun openUpdateAction(
    update: StartupUpdateInfo,
    ctx: Context,
    mustUpdateNow: Boolean,
    startupUpdate: MutableState<StartupUpdateInfo?>
): () -> Unit = {
    if (update.downloadUrl.isBlank()) {
        Toast.makeText(ctx, "暂无下载链接", Toast.LENGTH_SHORT).show()
    } else {
        runCatching {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl)))
        }.onFailure {
            Toast.makeText(ctx, "无法打开下载链接", Toast.LENGTH_SHORT).show()
        }
    }
    if (!mustUpdateNow) {
        startupUpdate.value = null
    }
}
