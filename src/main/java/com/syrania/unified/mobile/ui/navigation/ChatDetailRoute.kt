package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syrania.unified.mobile.ui.screens.chat.ChatDetailScreen

private class ChatDetailRoute(
    private val nav: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(1201016092, changed, -1, "com.syrania.unified.mobile.ui.navigation.HBRoot.<anonymous>.<anonymous> (HBRoot.kt:239)")
        }
        ChatDetailScreen(
            chatId = backStackEntry.arguments?.getLong("id") ?: 0L,
            onBack = ChatDetailBack(nav),
            onOpenChat = ChatDetailIdIgnored,
            modifier = null,
            composer = composer,
            changed = 384,
            mask = 8,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
