package com.syrania.unified.mobile.ui.screens.chat

private object ChatDetailHeaderChipLabel : (DetailHeaderChipInfo) -> Any? {
    override fun invoke(it: DetailHeaderChipInfo): Any? = it.label
}
