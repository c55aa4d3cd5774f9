/*
 * Draws the contact at a given index as a picker row whose tap action picks that contact and then
 * dismisses.
 */
package com.syrania.unified.mobile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrania.unified.mobile.data.api.Contact

internal class ContactRowItem(
    private val items: List<Contact>,
    private val selectedSpec: ContactPickerTypeSpec,
    private val onPick: (Contact) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, which the caller's item count keeps true.
        val contact = items[index]
        val spec = selectedSpec
        // The action is remembered per onPick, contact and onDismiss, so it is rebuilt only when
        // one of these changes.
        val function = remember(onPick, contact, onDismiss) { PickContactAction(onPick, contact, onDismiss) }
        ContactPickerRow(contact, spec, function)
    }
}
