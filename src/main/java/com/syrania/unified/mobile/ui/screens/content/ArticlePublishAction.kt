package com.syrania.unified.mobile.ui.screens.content

private class ArticlePublishAction(
    private val vm: ContentVM,
    private val a: Map<String, Any?>,
) : () -> Unit {
    override fun invoke() {
        vm.publish(aId(a))
    }
}
