/*
 * Callable back action that pops the held controller's back stack each time it runs.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

/**
 * Privacy · '返回' pop action.
 */
internal class PrivacyPopBack(
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke() {
        nav.popBackStack()
    }
}
