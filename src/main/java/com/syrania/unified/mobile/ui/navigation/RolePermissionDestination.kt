/*
 * Renders the role-permission screen for its route and connects its back callback to popBackStack
 * on the injected controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.system.RolePermissionScreen

/**
 * System · "Role Permission" subroute.
 */
internal class RolePermissionDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // popBackStack returns false without popping when the stack can't go back, and the lambda
        // discards that result.
        RolePermissionScreen(onBack = { nav.popBackStack() })
    }
}
