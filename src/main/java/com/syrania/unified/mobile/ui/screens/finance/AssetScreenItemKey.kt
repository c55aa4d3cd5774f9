/*
 * Turns a per-item key function into an index-based one by looking up items[index].
 */
package com.syrania.unified.mobile.ui.screens.finance

private class AssetScreenItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key.invoke(items[index])
}
