/*
 * Turns an index into the key computed by key from the element at that index in items.
 */
package com.syrania.unified.mobile.ui.screens.erp

/** key lambda：按下标取出元素，交给 key 生成器。 */
private class ProductListKeyAccessor(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
