/*
 * Returns null for every item, so all items share one content type.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object CategoryStripNoContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
