/*
 * Switch callback that writes the new text-to-speech setting into Compose state, then persists it
 * with ConfigStore.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.ConfigStore

private fun setTtsEnabled(ttsEnabled: MutableState<Boolean>, value: Boolean) { ttsEnabled.value = value }

internal class TtsToggleAction(private val ttsEnabled: MutableState<Boolean>) : (Boolean) -> Unit {
  /**
   * State is set before saving, so a throwing ConfigStore call leaves the switch showing the new
   * value.
   */
  override fun invoke(it: Boolean) { setTtsEnabled(ttsEnabled, it); ConfigStore.setNotifyTtsEnabled(it) }
}
