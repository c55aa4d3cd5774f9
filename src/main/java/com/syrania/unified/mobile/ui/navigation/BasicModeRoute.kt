/*
 * Adapts the basic-mode privacy screen to a navigation destination by keeping the shared
 * controller, privacy flag and token and handing them to small callback objects, one per screen
 * button.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.privacy.BasicModeScreen

internal class BasicModeRoute(
    private val nav: NavHostController,
    private val privacyAccepted: MutableState<Boolean>,
    private val token: State<String>,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Only onAccept receives privacyAccepted and token; each of the other four callbacks
        // pushes one fixed route string onto the same controller.
        BasicModeScreen(
            onAccept = PrivacyAcceptedAction(nav, privacyAccepted, token),
            onOpenPermissions = NavigateToSystemPermissions(nav),
            onOpenAbout = NavigateToAboutUpdate(nav),
            onOpenUserAgreement = NavigateToUserAgreement(nav),
            onOpenPrivacyPolicy = NavigateToPrivacyPolicy(nav),
        )
    }
}
