package com.syrania.unified.mobile.ui.screens.product

/** 清空关键词 */
internal class ClearKeywordAction(val vm: ProductVM) : () -> Unit { override fun invoke() { vm.setKw("") } }
