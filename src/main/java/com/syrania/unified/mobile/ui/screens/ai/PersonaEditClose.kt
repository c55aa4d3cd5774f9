/*
 * Callback that closes the persona editor by setting its shared edit flag to false.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.runtime.MutableState

internal class PersonaEditClose(
  private val personaEdit: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    personaEdit.value = false
  }
}
