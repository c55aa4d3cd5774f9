package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavHostController

/**
 * Privacy · '用戶協議' navigate action: pushes the
 * "privacy/user-agreement" sub-route.
 */
internal class UserAgreementNavigation(
    private val nav: NavHostController,
) : () -> Unit {
    /**
     * navigate throws IllegalArgumentException if this route is not in the current graph.
     */
    override fun invoke(): Unit = nav.navigate("privacy/user-agreement")
}
