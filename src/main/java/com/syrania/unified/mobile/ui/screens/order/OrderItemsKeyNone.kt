/*
 * A key function that ignores its item and always returns null.
 */
package com.syrania.unified.mobile.ui.screens.order

internal val OrderItemsKeyNone: (Any) -> Any? = { null }
