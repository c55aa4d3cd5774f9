/*
 * Do-nothing callback: takes a message string and discards it.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object CreateGroupNameCallback : (String) -> Unit {
    override fun invoke(message: String) {}
}
