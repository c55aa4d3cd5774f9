/*
 * Adapts a per-contact content type function to the index form a lazy list uses, looking each
 * contact up by position.
 */
package com.syrania.unified.mobile.ui.components

import com.syrania.unified.mobile.data.api.Contact

internal class ItemContentTypeAt(private val contentType: (Contact?) -> Any?, private val items: List<Contact>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
