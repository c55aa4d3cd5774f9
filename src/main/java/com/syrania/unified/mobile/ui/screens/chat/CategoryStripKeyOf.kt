/*
 * Uses a CategoryItem's own key as its list key.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object CategoryStripKeyOf : (CategoryItem) -> Any {
    override fun invoke(item: CategoryItem): Any = item.key
}
