/*
 * Forwards each string it receives, with the title state, to setTitle.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class TitleUpdater(private val titleState: MutableState<String>) : (String) -> Unit { override fun invoke(s: String) = setTitle(titleState,s) }
