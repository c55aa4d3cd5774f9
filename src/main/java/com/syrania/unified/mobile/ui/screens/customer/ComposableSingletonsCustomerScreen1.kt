package com.syrania.unified.mobile.ui.screens.customer

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** 搜索框的占位文字. */
internal val ComposableSingletonsCustomerScreen1: @Composable () -> Unit = {
    Text(text = "搜索顾客姓名 / 手机号", fontSize = 13.sp)
}
