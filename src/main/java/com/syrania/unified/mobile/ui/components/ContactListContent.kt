/*
 * Fills a lazy list with one row per contact from the shared list state. It adds a single status
 * label first when that list is empty.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.api.Contact

internal class ContactListContent(
    private val items: MutableState<List<Contact>>,
    private val selectedSpec: ContactPickerTypeSpec,
    private val loading: MutableState<Boolean>,
    private val onPick: (Contact) -> Unit,
    private val onDismiss: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // An empty list still reaches the items call below with a count of zero, so the label is
        // then the only entry.
        if (items.value.isEmpty()) {
            lazyColumn.item { EmptyListLabel(selectedSpec, loading)(this) }
        }
        val list = items.value
        val spec = selectedSpec
        val function = onPick
        val function1 = onDismiss
        val contentType = NoContentType
        val row = ContactRowItem(list, spec, function, function1)
        // Rows get a null key, so they are tracked by position, and every content type comes out
        // null through NoContentType.
        lazyColumn.items(list.size, null, ItemContentTypeAt(contentType, list)) { index -> row(this, index) }
    }
}
