/*
 * Text-change callback that copies each new value into the shared st state.
 */
package com.syrania.unified.mobile.ui.screens.ai

import androidx.compose.runtime.MutableState

internal class StChangeAction(
  private val st: MutableState<String>,
) : (String) -> Unit {
  override fun invoke(it: String) {
    st.value = it
  }
}
