/*
 * Do-nothing callback: takes a nullable ChatGroupData and ignores it.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatGroupData

internal object CreateGroupDataCallback : (ChatGroupData?) -> Unit {
    override fun invoke(group: ChatGroupData?) {}
}
