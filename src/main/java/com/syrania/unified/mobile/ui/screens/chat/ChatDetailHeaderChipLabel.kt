/*
 * Function object mapping a header chip info to its label, typed as Any.
 */
package com.syrania.unified.mobile.ui.screens.chat

internal object ChatDetailHeaderChipLabel : (DetailHeaderChipInfo) -> Any {
    override fun invoke(it: DetailHeaderChipInfo): Any = it.label
}
