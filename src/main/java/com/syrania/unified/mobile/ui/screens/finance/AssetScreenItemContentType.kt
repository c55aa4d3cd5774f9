/*
 * Adapts a per-item content-type function to an index lookup through items[index].
 */
package com.syrania.unified.mobile.ui.screens.finance

private class AssetScreenItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
