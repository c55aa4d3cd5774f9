/*
 * Maps a grid index to its item's content type by calling contentType on items[i].
 */
package com.syrania.unified.mobile.ui.screens.home

class HomeScreenGridContentType(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any = contentType(items[i])
}
