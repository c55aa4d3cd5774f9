/*
 * Maps a list index to a key by applying the key function to the contact at that index.
 */
package com.syrania.unified.mobile.ui.components

import com.syrania.unified.mobile.data.api.Contact

private class ItemKeyAt(private val key: (Contact?) -> Any?, private val items: List<Contact>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
