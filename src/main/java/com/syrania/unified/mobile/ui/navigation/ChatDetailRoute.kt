/*
 * Renders a chat's detail screen for the chat id carried in the back-stack entry's arguments, with
 * its back action popping the entry.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.savedstate.getLong
import com.syrania.unified.mobile.ui.screens.chat.ChatDetailScreen

internal class ChatDetailRoute(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The id is read under the key "id"; if the entry has no arguments at all, the Elvis
        // fallback gives chat id 0.
        ChatDetailScreen(
            chatId = backStackEntry.arguments?.getLong("id") ?: 0L,
            onBack = { nav.popBackStack() },
        )
    }
}
