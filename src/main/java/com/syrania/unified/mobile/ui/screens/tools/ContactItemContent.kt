/*
 * Renders one lazy-list row by index. It looks up the contact in the captured list and hands it to
 * ContactDirectoryRow, along with a DialPhoneAction built from the same context.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syrania.unified.mobile.data.api.Contact

internal class ContactItemContent(
    private val items: List<Contact>,
    private val ctx: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an index out of range throws instead of rendering an
        // empty row.
        val contact = items[index]
        ContactDirectoryRow(contact = contact, onDial = DialPhoneAction(scope = scope, context = ctx))
    }
}
