/*
 * Holds two fixed composable lambdas for the chat list screen, created once with the object so the
 * same instances are reused across recompositions.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * ComposableSingletons$ChatScreenKt
 *
 * 聊天列表页 Compose 静态 Lambda
 */
@Suppress("ktlint")
internal object ComposableSingletonsChatScreenKt {

    /**
     * A lazy-list item that only reserves 28.dp of vertical space and draws nothing.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(28.dp),
        )
    }

    /**
     * A plain 13.sp Text slot with no color set.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = "\u641C\u7D22\u5BA2\u6237\u3001\u624B\u673A\u53F7\u3001\u804A\u5929\u5185\u5BB9",
            fontSize = 13.sp,
        )
    }
}
