/*
 * Carries one update's version, description, download URL and force flag.
 */
package com.syrania.unified.mobile.ui.screens

internal data class StartupUpdateInfo(
    val version: String,
    val description: String,
    val downloadUrl: String,
    val forceUpdate: Boolean
)
