/*
 * Invoking it stores this article map in pendingDelete; whatever observes that state decides what
 * follows.
 */
package com.syrania.unified.mobile.ui.screens.content

import androidx.compose.runtime.MutableState

internal class ArticleDeleteAction(
    private val a: Map<String, Any?>,
    private val pendingDelete: MutableState<Map<String, Any?>?>,
) : () -> Unit {
    override fun invoke() {
        pendingDelete.value = a
    }
}
