package com.syrania.unified.mobile.ui.screens.erp

/**
 * Wraps the photo callback so it can be passed as a plain no-argument handler.
 */
internal class StockAlertPhotoAction(private val onTakePhoto: () -> Unit) : () -> Unit {
    override fun invoke() = onTakePhoto()
}
