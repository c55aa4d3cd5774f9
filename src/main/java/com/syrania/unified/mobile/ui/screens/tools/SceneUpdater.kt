/*
 * Forwards each string it receives, with the scene state, to setScene.
 */
package com.syrania.unified.mobile.ui.screens.tools

import androidx.compose.runtime.MutableState

private class SceneUpdater(private val sceneState: MutableState<String>) : (String) -> Unit { override fun invoke(s: String) = setScene(sceneState,s) }
