/*
 * Places the employee ledger screen in the navigation graph, with its back callback popping the
 * NavHostController held by this class.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.employee.EmpLedgerScreen

/**
 * Destination body that shows the employee ledger screen.
 */
internal class HBRootEmpLedgerRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each back press removes one entry, returning to the screen that pushed the ledger.
        EmpLedgerScreen(onBack = { nav.popBackStack() })
    }
}
