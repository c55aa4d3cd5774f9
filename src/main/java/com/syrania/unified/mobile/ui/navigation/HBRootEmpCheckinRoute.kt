/*
 * Shows the employee check-in screen as a navigation destination whose back action pops the shared
 * NavHostController.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.employee.EmpCheckinScreen

/**
 * Destination body that shows the employee check-in screen.
 */
internal class HBRootEmpCheckinRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back returns to whichever destination sits directly beneath this one on the stack.
        EmpCheckinScreen(onBack = { nav.popBackStack() })
    }
}
