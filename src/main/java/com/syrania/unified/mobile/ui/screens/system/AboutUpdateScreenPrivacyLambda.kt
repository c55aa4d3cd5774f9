/*
 * Function object that, when invoked, calls the supplied privacy-policy callback.
 */
package com.syrania.unified.mobile.ui.screens.system

internal class AboutUpdateScreenPrivacyLambda(
    private val onOpenPrivacyPolicy: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenPrivacyPolicy()
    }
}
