/*
 * Maps a grid index to a key by calling key on items[i].
 */
package com.syrania.unified.mobile.ui.screens.home

class HomeScreenGridItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any = key(items[i])
}
