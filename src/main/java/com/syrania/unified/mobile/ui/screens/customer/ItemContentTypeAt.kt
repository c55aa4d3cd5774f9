/*
 * Converts a per-element content type function into one that takes the element's list index.
 */
package com.syrania.unified.mobile.ui.screens.customer

/** 按下标取元素后交给 contentType 函数. */
internal fun itemContentTypeAt(contentType: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? {
    return { i: Int -> contentType(items[i]) }
}
