/*
 * Builds the finance destination, which can both go back and open further routes through one
 * shared navigation controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.finance.FinanceScreen

/**
 * FinanceScreen 编排。
 */
class HBRootFinanceDestination(private val nav: NavHostController) {
    /**
     * Back pops the top entry; onNavigate passes the screen's value unchanged to navigate without
     * options, so every jump adds an entry above finance.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        FinanceScreen(
            onBack = { nav.popBackStack() },
            onNavigate = { nav.navigate(it) }
        )
}
