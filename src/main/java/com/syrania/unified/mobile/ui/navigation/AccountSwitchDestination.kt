/*
 * Renders the account-switch screen for its route and hands it two callbacks that both act on the
 * same navigation controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.system.AccountSwitchScreen

/**
 * System · "Account switch" subroute. The second action leads to the
 * "login" route.
 */
internal class AccountSwitchDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back goes through HBRootPopBack rather than a plain popBackStack, and login navigates to
        // "login" with InclusivePopUpToOptions.
        AccountSwitchScreen(
            onBack = HBRootPopBack(nav),
            onGoLogin = { nav.navigate("login", InclusivePopUpToOptions) },
        )
    }
}
