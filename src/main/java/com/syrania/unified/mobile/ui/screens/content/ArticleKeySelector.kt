/*
 * Maps an article map to its aId value; nothing else is read.
 */
package com.syrania.unified.mobile.ui.screens.content

private object ArticleKeySelector : (Map<String, Any?>) -> Any {
    override fun invoke(it: Map<String, Any?>) = aId(it)
}
