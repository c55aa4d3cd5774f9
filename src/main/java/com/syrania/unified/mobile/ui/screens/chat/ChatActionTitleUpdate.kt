/*
 * Title change callback that cuts input to its first 40 characters before storing it via
 * setChatActionTitle.
 */
package com.syrania.unified.mobile.ui.screens.chat

import androidx.compose.runtime.MutableState

internal class ChatActionTitleUpdate(
    private val title: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) = setChatActionTitle(title, it.take(40))
}
