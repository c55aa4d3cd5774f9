/*
 * Zero-argument callback that pushes the "system/about-update" route onto the given controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToAboutUpdate(
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        nav.navigate("system/about-update")
    }
}
