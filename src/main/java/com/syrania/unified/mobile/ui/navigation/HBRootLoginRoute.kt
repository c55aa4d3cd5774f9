/*
 * Shows the login screen and, after a successful login, sends users whose stored role is partner
 * to the partner module and all others to main.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.data.local.TokenStore
import com.syrania.unified.mobile.ui.screens.login.LoginScreen

/**
 * Destination body that shows the login screen.
 */
internal class HBRootLoginRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The role is read from TokenStore when login succeeds and compared ignoring case, so
        // "Partner" still picks module/partner; the inclusive popUpTo removes login itself from
        // the stack so back cannot reach it.
        LoginScreen(
            onLoginOk = {
                val dest = if (TokenStore.userRoleSync.equals("partner", ignoreCase = true)) {
                    "module/partner"
                } else {
                    "main"
                }
                nav.navigate(dest) { popUpTo("login") { inclusive = true } }
            },
            onOpenUserAgreement = { nav.navigate("privacy/user-agreement") },
            onOpenPrivacyPolicy = { nav.navigate("privacy/policy") },
        )
    }
}
