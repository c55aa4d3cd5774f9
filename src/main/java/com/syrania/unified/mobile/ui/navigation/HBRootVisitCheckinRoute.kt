/*
 * Hosts the visit check-in screen in the navigation graph, with its back callback popping the held
 * NavHostController.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.visit.VisitCheckinScreen

/**
 * Destination body that shows the visit check-in screen.
 */
internal class HBRootVisitCheckinRoute(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back drops this entry and shows the destination that opened visit check-in.
        VisitCheckinScreen(onBack = { nav.popBackStack() })
    }
}
