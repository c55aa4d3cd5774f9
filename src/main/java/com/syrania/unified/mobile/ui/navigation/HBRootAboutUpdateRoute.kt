/*
 * Hosts the about/update screen as a navigation destination, handing it three callbacks that all
 * act on one shared controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.system.AboutUpdateScreen

internal class HBRootAboutUpdateRoute(private val nav: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Back uses the HBRootPopBack callable, while the agreement and policy callbacks are
        // objects built from the same controller.
        AboutUpdateScreen(
            onBack = HBRootPopBack(nav),
            onOpenUserAgreement = UserAgreementNavigation(nav),
            onOpenPrivacyPolicy = PrivacyPolicyNavigation(nav)
        )
    }
}
