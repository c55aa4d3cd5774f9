/*
 * Wraps onOpenUserAgreement as a function object whose invoke simply calls it.
 */
package com.syrania.unified.mobile.ui.screens.privacy

private class PrivacyConsentOpenUserAgreement(
    private val onOpenUserAgreement: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenUserAgreement()
    }
}
