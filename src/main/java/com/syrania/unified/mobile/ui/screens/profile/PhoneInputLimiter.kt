/*
 * Input callback storing phone edits, truncated to the first 30 characters of the text.
 */
package com.syrania.unified.mobile.ui.screens.profile

import androidx.compose.runtime.MutableState

/** 手机号输入限制：最多 30 字符 */
internal class PhoneInputLimiter(
    private val phone: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { phone.value = it.take(30) }
}
