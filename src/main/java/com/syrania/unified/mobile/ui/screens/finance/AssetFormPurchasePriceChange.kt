package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

/** 原值输入——只保留数字和小数点 */
internal class AssetFormPurchasePriceChange(
    private val purchasePriceState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        val t: String = p1
        val filtered: String = t.filter { c: Char -> c.isDigit() || c == '.' }
        purchasePriceState.value = filtered
    }
}
