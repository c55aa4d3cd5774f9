/*
 * Do-nothing callback: takes a nullable ChatCollabActionData and ignores it, returning Unit.
 */
package com.syrania.unified.mobile.ui.screens.chat

import com.syrania.unified.mobile.data.api.ChatCollabActionData

internal object SubmitCollabActionCallback : (ChatCollabActionData?) -> Unit {
    override fun invoke(data: ChatCollabActionData?) {}
}
