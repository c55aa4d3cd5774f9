/*
 * Adapts a navigation controller into a callback that pops one back-stack entry.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

private class RefundBack(
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() { nav.popBackStack() }
}
