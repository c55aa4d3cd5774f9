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
        BasicModeScreen(
            onPrivacyAccepted = PrivacyAcceptedAction(nav, privacyAccepted, token),
            onNavigateSystemPermissions = NavigateToSystemPermissions(nav),
            onNavigateAboutUpdate = NavigateToAboutUpdate(nav),
            onNavigateUserAgreement = NavigateToUserAgreement(nav),
            onNavigatePrivacyPolicy = NavigateToPrivacyPolicy(nav),
        )
    }
}
