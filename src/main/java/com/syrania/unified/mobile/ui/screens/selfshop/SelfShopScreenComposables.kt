/*
 * Holds one composable lambda as an object property, so every caller shares the same instance
 * rendering 13sp text.
 */
package com.syrania.unified.mobile.ui.screens.selfshop

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Search field placeholder text. */
internal object SelfShopScreenComposables {
val lambda1: @Composable () -> Unit = @Composable {
        Text("搜索门店 / 地址 / 负责人", fontSize = 13.sp)
    }
}
