/*
 * Turns a per-item content-type function into an index-based lookup over items.
 */
package com.syrania.unified.mobile.ui.screens.staff

private fun staffItemContentTypeAt(
    contentType: (Map<String, Any?>) -> Any?,
    items: List<Map<String, Any?>>,
): (Int) -> Any? = { i -> contentType(items[i]) }
