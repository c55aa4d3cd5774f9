/*
 * Implements the function type itself, so an instance can be passed anywhere a (TextFieldValue) ->
 * Unit callback is expected.
 */
package com.syrania.unified.mobile.ui.screens.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 编辑器内容的写回回调：把新的 TextFieldValue 写回内容状态。
 */
internal class RichEditorContentListener1(
    private val content: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    /**
     * Assigns the state directly rather than going through writeContent.
     */
    override fun invoke(it: TextFieldValue) { content.value = it }
}
