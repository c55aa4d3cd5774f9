/*
 * Zero-argument callback that pushes the "privacy/user-agreement" route onto the given controller.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateToUserAgreement(
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        nav.navigate("privacy/user-agreement")
    }
}
