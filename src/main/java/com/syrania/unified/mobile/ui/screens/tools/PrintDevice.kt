/*
 * Value pairing a device name with its address; data-class equality compares both fields.
 */
package com.syrania.unified.mobile.ui.screens.tools

internal data class PrintDevice(val name: String, val address: String)
