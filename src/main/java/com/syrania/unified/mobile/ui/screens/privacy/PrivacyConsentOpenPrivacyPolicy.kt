/*
 * Wraps onOpenPrivacyPolicy as a function object whose invoke simply calls it.
 */
package com.syrania.unified.mobile.ui.screens.privacy

private class PrivacyConsentOpenPrivacyPolicy(
    private val onOpenPrivacyPolicy: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenPrivacyPolicy()
    }
}
