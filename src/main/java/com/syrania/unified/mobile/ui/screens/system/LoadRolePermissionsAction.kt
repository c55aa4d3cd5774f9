/*
 * Zero-argument callback that hands its loading flag and error-text states to the package-level
 * load function on each call.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState

internal class LoadRolePermissionsAction(private val loading: MutableState<Boolean>, private val error: MutableState<String>) : () -> Unit {
  override fun invoke() { load(loading, error) }
}
