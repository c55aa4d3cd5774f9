/*
 * Zero-argument callback that calls openSettings on the context it was built with.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context

internal class OpenSettingsAction(private val ctx: Context) : () -> Unit {
  override fun invoke() = ctx.openSettings()
}
