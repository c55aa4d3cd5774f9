/*
 * Builds the ERP destination, which can both go back and open further routes through one shared
 * navigation controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.erp.ErpScreen

/**
 * ErpScreen 编排。
 *
 * 编排职责：透传 nav，按传入的路由跳转。
 */
class HBRootErpDestination(private val nav: NavHostController) {
    /**
     * Back pops the top entry; onNavigate hands whatever value the screen emits straight to
     * navigate, with no popUpTo or other options, so each jump stacks a new entry.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        ErpScreen(
            onBack = { nav.popBackStack() },
            onNavigate = { nav.navigate(it) }
        )
}
