/*
 * Shows the rich editor screen as a navigation destination, closing it by popping the
 * NavHostController back stack.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.editor.RichEditorScreen

/**
 * Destination body that shows the rich editor screen.
 */
internal class HBRootRichEditorRoute(private val nav: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Leaving the editor removes only its own entry and reveals the previous screen.
        RichEditorScreen(onBack = { nav.popBackStack() })
    }
}
