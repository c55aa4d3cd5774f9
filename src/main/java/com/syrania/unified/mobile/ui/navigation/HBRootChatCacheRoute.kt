/*
 * Shows the chat cache screen as a destination that can pop back or open a chat's detail route.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.system.ChatCacheScreen

internal class HBRootChatCacheRoute(private val nav: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        ChatCacheScreen(
            onBack = { nav.popBackStack() },
            onChatClick = { chatId ->
                nav.navigate("chat/detail/$chatId")
            }
        )
    }
}
