package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

/**
 * Back action that pops the navigation back stack.
 */
internal class HBRootRoute53Back(private val nav: NavHostController) : () -> Unit {
    /**
     * As a () -> Unit, it can be passed anywhere a plain callback is expected.
     */
    override fun invoke() { nav.popBackStack() }
}
