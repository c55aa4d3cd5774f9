/*
 * Switch callback that writes the new vibration setting into Compose state and then saves it
 * through ConfigStore.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ConfigStore

private fun setVibrateEnabled(vibrateEnabled: MutableState<Boolean>, value: Boolean) { vibrateEnabled.value = value }

internal class VibrateToggleAction(private val vibrateEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
  /**
   * Order matters only on failure: if ConfigStore throws, the switch already shows the new value.
   */
  override fun invoke(it: Boolean) { setVibrateEnabled(vibrateEnabled, it); ConfigStore.setNotifyVibrateEnabled(it) }
}
