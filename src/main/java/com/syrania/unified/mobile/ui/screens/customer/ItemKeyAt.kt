/*
 * Converts a per-element key function into one that takes the element's index.
 */
package com.syrania.unified.mobile.ui.screens.customer

/** 按下标取元素后交给 key 函数. */
internal fun itemKeyAt(key: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? {
    return { i: Int -> key(items[i]) }
}
