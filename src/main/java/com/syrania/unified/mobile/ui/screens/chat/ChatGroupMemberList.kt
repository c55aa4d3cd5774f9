/*
 * Builds the selectable member list for a group chat inside a lazy list. The caller invokes it
 * with a LazyListScope, and it reads the shared contacts, loading and selected states. Each row's
 * click toggles that contact's id in the shared selection set.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrania.unified.mobile.data.api.Contact
import com.syrania.unified.mobile.ui.theme.HBColor

internal class ChatGroupMemberList(
    private val contacts: MutableState<List<Contact>>,
    private val loading: MutableState<Boolean>,
    private val selected: MutableState<Set<Long>>
) : (LazyListScope) -> Unit {
    override operator fun invoke(lazyColumn: LazyListScope) {
        // An empty contact list gets one centered placeholder whose text depends on loading, so
        // the same empty state reads as a loading note or as an empty note.
        if (contacts.value.isEmpty()) {
            lazyColumn.item {
                Text(
                    text = if (loading.value) "同步同事中" else "暂无同事",
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    color = HBColor.textDisabled,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // Rows are keyed by contact id, so ids must be unique within the list; an empty list adds
        // no rows after the placeholder.
        lazyColumn.items(contacts.value, key = { it.id }) { contact ->
            val isSelected = contact.id in selected.value
            // Remembered per contact so the click lambda stays stable across recompositions; it
            // reads selected.value at click time rather than the isSelected snapshot.
            val toggleSelected = remember(contact) {
                {
                    // Toggle membership; new members are only added while fewer than 12 are selected
                    selected.value = when {
                        contact.id in selected.value -> selected.value - contact.id
                        // Example: with 12 ids selected, clicking an unselected row returns the
                        // same set, while clicking a selected row drops the count to 11.
                        selected.value.size < 12 -> selected.value + contact.id
                        else -> selected.value
                    }
                }
            }
            ChatGroupMemberRow(
                contact = contact,
                selected = isSelected,
                onClick = toggleSelected
            )
        }
    }
}
