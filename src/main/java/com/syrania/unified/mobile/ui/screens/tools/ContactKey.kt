/*
 * Builds a list key by joining a contact's type and id with a hyphen, e.g. type X, id 7 gives
 * "X-7".
 */
package com.syrania.unified.mobile.ui.screens.tools

import com.syrania.unified.mobile.data.api.Contact

internal object ContactKey : (Contact) -> Any {
    override fun invoke(contact: Contact): Any = "${contact.type}-${contact.id}"
}
