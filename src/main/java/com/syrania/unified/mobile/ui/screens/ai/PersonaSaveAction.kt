/*
 * Save handler for the persona editor. It checks the name, then passes the trimmed name and the
 * trimmed st text to the shared save routine, along with the state it updates.
 */
package com.syrania.unified.mobile.ui.screens.ai

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.syrania.unified.mobile.data.model.AiPersona
import com.syrania.unified.mobile.data.model.SinkOverview

import kotlinx.coroutines.CoroutineScope

internal class PersonaSaveAction(
  private val ctx: Context,
  private val nm: MutableState<String>,
  private val st: MutableState<String>,
  private val scope: CoroutineScope,
  private val savingPersona: MutableState<Boolean>,
  private val personaEdit: MutableState<Boolean>,
  private val ovLoading: MutableState<Boolean>,
  private val sink: MutableState<SinkOverview?>,
  private val persona: MutableState<AiPersona?>,
) : () -> Unit {
  override fun invoke() {
    // A blank or whitespace-only name, such as "  ", stops here with a short toast, and nothing is
    // saved.
    if (nm.value.isBlank()) {
      Toast.makeText(ctx, "请填 AI 名字", Toast.LENGTH_SHORT).show()
      return
    }
    aiCenterScreenSavePersona(
      scope, ctx, savingPersona, personaEdit, ovLoading, sink, persona,
      nm.value.trim(), st.value.trim(),
    )
  }
}
