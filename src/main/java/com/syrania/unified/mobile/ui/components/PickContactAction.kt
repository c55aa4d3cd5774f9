/*
 * Tap action for one contact row. It reports the contact through onPick, then calls onDismiss,
 * always in that order.
 */
package com.syrania.unified.mobile.ui.components

import com.syrania.unified.mobile.data.api.Contact

internal class PickContactAction(
    private val onPick: (Contact) -> Unit,
    private val contact: Contact,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPick(contact)
        onDismiss()
    }
}
