package com.syrania.unified.mobile.ui.screens.audit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** 驳回原因输入框的标签 */
internal val rejectReasonLabel: @Composable () -> Unit = {
    Text("驳回原因(必填)", fontSize = 13.sp)
}
