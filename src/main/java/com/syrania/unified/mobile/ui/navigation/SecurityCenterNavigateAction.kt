/*
 * Callback that navigates to whatever route string the caller supplies, passing it through
 * unchanged.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

internal class SecurityCenterNavigateAction(
    private val nav: NavHostController,
) : (String) -> Unit {
    override fun invoke(route: String) {
        nav.navigate(route)
    }
}
