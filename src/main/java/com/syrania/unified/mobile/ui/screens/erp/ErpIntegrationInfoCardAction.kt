/*
 * Singleton callback that does nothing, for places that need a () -> Unit.
 */
package com.syrania.unified.mobile.ui.screens.erp

internal object ErpIntegrationInfoCardAction : () -> Unit {
    override fun invoke() = Unit
}
