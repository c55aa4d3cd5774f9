/*
 * Do-nothing callback: takes a message string and discards it without side effects.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object SubmitCollabActionStringCallback : (String) -> Unit {
    override fun invoke(message: String) {}
}
