/*
 * Wraps onOpenPermissions as a function object whose invoke just calls it.
 */
package com.syrania.unified.mobile.ui.screens.privacy

private class PrivacyConsentOpenPermissions(
    private val onOpenPermissions: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenPermissions()
    }
}
