/*
 * Renders one article card of a lazy list by index, casting the item to a map and wiring its
 * actions to shared state and the view model. busyId names the article with an operation in
 * flight: that card gets busy, and while busyId is nonzero every card gets anyBusy.
 */
package com.syrania.unified.mobile.ui.screens.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ArticleItemsContent(
    private val items: List<Any?>,
    private val busyId: State<Long>,
    private val editorFor: MutableState<Long?>,
    private val vm: ContentVM,
    private val pendingDelete: MutableState<Map<String, Any?>?>,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val a = items[index] as Map<String, Any?>
        ArticleCard(
            a = a,
            busy = busyId.value == aId(a),
            anyBusy = busyId.value != 0L,
            onEdit = ArticleEditAction(a, editorFor),
            onPublish = ArticlePublishAction(vm, a),
            onUnpublish = ArticleUnpublishAction(vm, a),
            onDelete = ArticleDeleteAction(a, pendingDelete),
        )
        // Keeps 8dp of space between successive cards.
        Spacer(Modifier.height(8.dp))
    }
}
