package com.syrania.unified.mobile.ui.screens.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * Composable lambdas singleton class for OrderScreen.kt.
 */
internal object OrderScreenComposableSingletons {
  /**
   * Search field placeholder at OrderScreen.kt:455
   */
  val lambda_1: @Composable () -> Unit = @Composable {
    // Stored as a val so every recomposition reuses this one lambda instance rather than creating
    // a new one.
    Text("搜索订单号 / 客户名", fontSize = 13.sp)
  }

  /**
   * Bottom spacer list item at OrderScreen.kt:509
   */
  val lambda_2: @Composable LazyItemScope.() -> Unit = @Composable {
    // Adds 20dp of empty space after the last list item.
    Spacer(Modifier.height(20.dp))
  }

  /**
   * Lambda 3 for "取消" at OrderScreen.kt:853
   */
  val lambda_3: @Composable RowScope.() -> Unit = @Composable {
    Text("取消", color = HBColor.textSub)
  }
}
