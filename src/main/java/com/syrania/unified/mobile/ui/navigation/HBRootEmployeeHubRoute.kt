/*
 * Shows the employee hub as a navigation destination, passing it callbacks to pop the stack or
 * open other routes on the shared controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.employee.EmployeeHubScreen

/**
 * Destination body that shows the employee hub screen.
 */
internal class HBRootEmployeeHubRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The hub picks the route and hands it straight to navigate, which pushes it above the hub
        // so back returns here.
        EmployeeHubScreen(
            onBack = { nav.popBackStack() },
            onNavigate = { nav.navigate(it) },
        )
    }
}
