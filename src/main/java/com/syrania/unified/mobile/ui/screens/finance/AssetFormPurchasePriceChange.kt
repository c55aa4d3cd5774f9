/*
 * Purchase-price callback: typed text "12a.5" is stored as "12.5" in the state that
 * AssetFormSubmit later parses.
 */
package com.syrania.unified.mobile.ui.screens.finance

import androidx.compose.runtime.MutableState

/** 原值输入——只保留数字和小数点 */
internal class AssetFormPurchasePriceChange(
    private val purchasePriceState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        purchasePriceState.value = value.filter { c: Char -> c.isDigit() || c == '.' }
    }
}
