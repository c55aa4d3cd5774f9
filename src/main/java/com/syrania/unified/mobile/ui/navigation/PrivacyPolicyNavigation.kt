/*
 * Callable action that pushes the "privacy/policy" route onto the held controller each time it is
 * invoked.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

/**
 * Privacy · '隱私政策' navigate action.
 */
internal class PrivacyPolicyNavigation(
    private val nav: NavHostController,
) : () -> Unit {
    override fun invoke(): Unit = nav.navigate("privacy/policy")
}
