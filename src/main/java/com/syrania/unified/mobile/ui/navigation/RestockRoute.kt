/*
 * Serves as a navigation destination body that shows RestockScreen and passes it an HBRootPopBack
 * built on the same controller as its back action.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.erp.RestockScreen

internal class RestockRoute(private val nav: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Neither parameter is read, and a new HBRootPopBack is built on every recomposition.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        RestockScreen(onBack = HBRootPopBack(nav))
    }
}
