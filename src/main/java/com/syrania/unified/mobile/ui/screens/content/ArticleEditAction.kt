/*
 * Invoking it sets editorFor to the article's aId, but only when that value is positive.
 */
package com.syrania.unified.mobile.ui.screens.content

import androidx.compose.runtime.MutableState

internal class ArticleEditAction(
    private val a: Map<String, Any?>,
    private val editorFor: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        if (aId(a) > 0) editorFor.value = aId(a)
    }
}
