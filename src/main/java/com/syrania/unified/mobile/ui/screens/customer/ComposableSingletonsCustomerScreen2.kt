package com.syrania.unified.mobile.ui.screens.customer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 顾客列表尾部留白. */
internal val ComposableSingletonsCustomerScreen2: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(20.dp))
}
