package com.syrania.unified.mobile.ui.screens.chat

/**
 * Returns null for any item, so every item reports the same null content type.
 */
object NoContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
