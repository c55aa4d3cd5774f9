/*
 * Wraps onOpenPrivacyPolicy as a function object whose invoke just calls it.
 */
package com.syrania.unified.mobile.ui.screens.privacy

private class BasicModeOpenPrivacyPolicy(
    private val onOpenPrivacyPolicy: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenPrivacyPolicy()
    }
}
