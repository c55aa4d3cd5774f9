/*
 * Value holding a title, description and url; data-class equality compares all three.
 */
package com.syrania.unified.mobile.ui.screens.tools

internal data class RemoteEntry(val title: String, val desc: String, val url: String)
