package com.syrania.unified.mobile.ui.screens.product

/** 取第 i 个商品的 key，返回给 LazyColumn 做稳定 id */
private class ItemKeyAt(val key: (Any) -> Long, val items: List<Any>) : (Int) -> Long { override fun invoke(i: Int): Long = key(items[i]) }
