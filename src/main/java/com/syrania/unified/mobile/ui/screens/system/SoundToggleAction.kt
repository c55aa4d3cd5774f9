/*
 * Switch callback that writes the new sound setting into Compose state and then persists it
 * through ConfigStore.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ConfigStore

private fun setSoundEnabled(soundEnabled: MutableState<Boolean>, value: Boolean) { soundEnabled.value = value }

internal class SoundToggleAction(private val soundEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
  /**
   * UI state changes first; if the ConfigStore call throws, the switch has already moved.
   */
  override fun invoke(it: Boolean) { setSoundEnabled(soundEnabled, it); ConfigStore.setNotifySoundEnabled(it) }
}
