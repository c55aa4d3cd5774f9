/*
 * Renders the notification settings screen for one navigation destination and passes it an
 * HBRootPopBack built over the shared controller as its back handler.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.system.NotificationSettingsScreen

internal class NotificationSettingsRoute(
    private val nav: NavHostController,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        NotificationSettingsScreen(onBack = HBRootPopBack(nav))
    }
}
