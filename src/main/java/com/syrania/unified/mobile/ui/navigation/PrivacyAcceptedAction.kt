/*
 * Handles acceptance of the privacy terms by saving the choice, updating the shared flag and then
 * leaving for the login or main route.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.syrania.unified.mobile.data.local.ConfigStore

internal class PrivacyAcceptedAction(
    private val nav: NavHostController,
    private val privacyAccepted: MutableState<Boolean>,
    private val token: State<String>,
) : () -> Unit {
    override fun invoke() {
        // The flag is saved and the in-memory state set before navigate runs, so the next screen
        // already sees true.
        ConfigStore.setPrivacyAccepted(true)
        privacyAccepted.value = true
        // Without a token the user still has to log in.
        nav.navigate(if (token.value.isEmpty()) "login" else "main", InclusivePopUpToOptions)
    }
}
