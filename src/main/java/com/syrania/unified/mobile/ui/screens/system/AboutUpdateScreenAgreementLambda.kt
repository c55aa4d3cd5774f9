/*
 * Function object that, when invoked, calls the supplied user-agreement callback.
 */
package com.syrania.unified.mobile.ui.screens.system

internal class AboutUpdateScreenAgreementLambda(
    private val onOpenUserAgreement: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenUserAgreement()
    }
}
