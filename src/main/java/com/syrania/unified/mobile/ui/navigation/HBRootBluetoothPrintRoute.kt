/*
 * Shows the Bluetooth print screen as a navigation destination whose only exit is a back callback.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.ui.screens.tools.BluetoothPrintScreen

internal class HBRootBluetoothPrintRoute(private val nav: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Back pops the top entry; popBackStack's Boolean result is not read, so the screen cannot
        // tell whether an entry was removed.
        BluetoothPrintScreen(
            onBack = { nav.popBackStack() }
        )
    }
}
