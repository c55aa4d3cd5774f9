/*
 * Shows the privacy consent screen and maps its callbacks to navigation: accepting stores consent,
 * sets the shared privacyAccepted state and replaces the back stack with login or main, while the
 * other callbacks push a route on top.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.data.local.ConfigStore
import com.syrania.unified.mobile.ui.screens.privacy.PrivacyConsentScreen

internal class PrivacyConsentRoute(
    private val nav: NavHostController,
    private val privacyAccepted: MutableState<Boolean>,
    private val token: State<String>
) {
    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val nav = this.nav
        val token = this.token
        // token.value is read inside onAccept, so the choice uses the token at tap time: an empty
        // string leads to login, and any other value leads to main.
        PrivacyConsentScreen(
            onAccept = {
                // —— 盖章：记录已同意 —— //
                ConfigStore.setPrivacyAccepted(true)
                privacyAccepted.value = true

                // —— 跳转 Main / Login —— //
                nav.navigate(if (token.value.isEmpty()) "login" else "main") {
                    // Clears the whole back stack so Back cannot return to the consent screen.
                    popUpTo(0) { inclusive = true }
                }
            },
            onBasicMode = { nav.navigate("privacy/basic-mode") },
            onOpenPermissions = { nav.navigate("system/permissions") },
            onOpenAbout = { nav.navigate("system/about-update") },
            onOpenUserAgreement = { nav.navigate("privacy/user-agreement") },
            onOpenPrivacyPolicy = { nav.navigate("privacy/policy") }
        )
    }
}
