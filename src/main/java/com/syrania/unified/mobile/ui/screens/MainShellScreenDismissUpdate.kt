package com.syrania.unified.mobile.ui.screens

import androidx.compose.runtime.MutableState

/** 关闭启动更新弹窗。 */
internal fun dismissUpdateAction(startupUpdate: MutableState<StartupUpdateInfo?>): () -> Unit = {
    startupUpdate.value = null
}
