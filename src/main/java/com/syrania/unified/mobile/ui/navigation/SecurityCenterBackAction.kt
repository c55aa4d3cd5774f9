/*
 * Back callback that pops the controller's top entry; the popBackStack result is not used.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

internal class SecurityCenterBackAction(
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
