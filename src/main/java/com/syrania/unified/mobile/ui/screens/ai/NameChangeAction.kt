/*
 * Text-change callback that writes each new value straight into the shared name state.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.runtime.MutableState

internal class NameChangeAction(
  private val nm: MutableState<String>,
) : (String) -> Unit {
  override fun invoke(it: String) {
    nm.value = it
  }
}
