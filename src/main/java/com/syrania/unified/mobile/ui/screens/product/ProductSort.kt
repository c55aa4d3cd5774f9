/*
 * Sort orders for the product list, each with a display label.
 */
package com.syrania.unified.mobile.ui.screens.product

/** 排序口径 */
enum class ProductSort(val label: String) {
    DEFAULT("默认"), PRICE_ASC("价格↑"), PRICE_DESC("价格↓"), STOCK_ASC("库存↑"), STOCK_DESC("库存↓")
}
