/*
 * Shows the runtime-health screen for its route, with back popping one entry from the controller
 * supplied at construction.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.system.RuntimeHealthScreen

/**
 * System · "Runtime Health" subroute.
 */
internal class RuntimeHealthDestination(
    private val nav: NavHostController,
) {
    /**
     * Because invoke is an operator, an instance can be called like a composable function.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        RuntimeHealthScreen(onBack = { nav.popBackStack() })
    }
}
