/*
 * Maps index i to key(items[i]), giving one key per list position.
 */
package com.syrania.unified.mobile.ui.screens.content

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
