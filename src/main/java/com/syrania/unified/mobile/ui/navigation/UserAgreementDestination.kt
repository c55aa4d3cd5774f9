/*
 * Renders the user-agreement screen for its route; back pops one entry off the held controller's
 * stack, returning to whatever pushed this route.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.privacy.UserAgreementScreen

/**
 * Privacy · “用戶協議” subroute.
 */
internal class UserAgreementDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        UserAgreementScreen(onBack = { nav.popBackStack() })
    }
}
