/*
 * Hosts the employee expense screen as a navigation destination and lets it close itself by
 * popping the controller's back stack.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.employee.EmpExpenseScreen

/**
 * Destination body that shows the employee expense screen.
 */
internal class HBRootEmpExpenseRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Popping removes only this entry, so the user lands on the screen that opened the expense
        // view.
        EmpExpenseScreen(onBack = { nav.popBackStack() })
    }
}
