/*
 * Renders the audit to-do screen as a destination, with its back action popping that destination
 * off the controller's stack.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.audit.AuditTodoScreen

internal class AuditTodoRoute(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A back press removes only the top entry, returning to the destination beneath it.
        AuditTodoScreen(onBack = { nav.popBackStack() })
    }
}
