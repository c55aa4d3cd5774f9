/*
 * Holds fixed composable lambdas for the chat detail screen. Each is created once, when the object
 * is first accessed, so the same instance can be passed on every recomposition instead of a new
 * lambda being allocated. Six are plain 13.sp Text slots. Two take LazyItemScope as receiver and
 * forward fixed arguments to AssistSummaryChip and EmptyHistoryText. The lambdas share no state
 * and need no call order.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.ui.theme.HBColor

/**
 * ComposableSingletons$ChatDetailScreenKt
 *
 * 聊天详情页 Compose 静态 Lambda
 */
@Suppress("ktlint")
internal object ComposableSingletonsChatDetailScreenKt {

    /**
     * This is the only Text slot here that sets an explicit color, HBColor.textLight; the other
     * Text slots leave color unset.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = "\u8F93\u5165\u56DE\u590D\uFF0C\u786E\u8BA4\u540E\u53D1\u9001\u7ED9\u5BA2\u6237",
            color = HBColor.textLight,
            fontSize = 13.sp,
        )
    }

    /**
     * The LazyItemScope receiver means it fits only where a lazy-list item body is expected; both
     * arguments go to AssistSummaryChip positionally, with HBColor.warningDark as the second.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        AssistSummaryChip(
            "\u7FA4\u804A\u5F85\u540C\u6B65",
            HBColor.warningDark,
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        Text(
            text = "\u6DFB\u52A0\u81EA\u5B9A\u4E49\u6807\u7B7E\uFF0C\u9017\u53F7\u6216\u7A7A\u683C\u5206\u9694",
            fontSize = 13.sp,
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text(
            text = "\u7FA4\u804A\u540D\u79F0",
            fontSize = 13.sp,
        )
    }

    internal val lambda_5: @Composable () -> Unit = {
        Text(
            text = "\u534F\u540C\u8BAE\u9898\uFF0C\u53EF\u4E0D\u586B",
            fontSize = 13.sp,
        )
    }

    internal val lambda_6: @Composable () -> Unit = {
        Text(
            text = "\u586B\u5199\u8BF4\u660E\uFF08\u5FC5\u586B\uFF09",
            fontSize = 13.sp,
        )
    }

    internal val lambda_7: @Composable () -> Unit = {
        Text(
            text = "\u5173\u952E\u8BCD\uFF0C\u53EF\u7559\u7A7A\u67E5\u770B\u6700\u8FD1\u8BB0\u5F55",
            fontSize = 13.sp,
        )
    }

    /**
     * Like lambda_2, this is a lazy-list item body; it hands one fixed string to EmptyHistoryText.
     */
    internal val lambda_8: @Composable LazyItemScope.() -> Unit = {
        EmptyHistoryText(
            "\u641C\u7D22\u6700\u8FD1\u8BB0\u5F55",
        )
    }
}
