/*
 * Builds the staff destination, whose screen returns by popping the back stack of the navigation
 * controller passed in.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.staff.StaffScreen

/**
 * StaffScreen 编排。
 */
class HBRootStaffDestination(private val nav: NavHostController) {
    /**
     * Takes the destination's animation scope and back stack entry; the back action calls
     * popBackStack on the stored controller, so it removes only the top entry.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        StaffScreen(onBack = { nav.popBackStack() })
}
