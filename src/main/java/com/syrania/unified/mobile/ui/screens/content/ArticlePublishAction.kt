/*
 * Invoking it calls vm.publish with the article's aId, without checking that value first.
 */
package com.syrania.unified.mobile.ui.screens.content

internal class ArticlePublishAction(
    private val vm: ContentVM,
    private val a: Map<String, Any?>,
) : () -> Unit {
    override fun invoke() {
        vm.publish(aId(a))
    }
}
