/*
 * Turns a per-item key function into an index-based lookup over items.
 */
package com.syrania.unified.mobile.ui.screens.staff

private fun staffItemKeyAt(
    key: (Map<String, Any?>) -> Any?,
    items: List<Map<String, Any?>>,
): (Int) -> Any? = { i -> key(items[i]) }
