/*
 * Posts a fixed test notification through PushManager, then recomputes the displayed
 * channel-status text from the same context.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.notify.PushManager

private fun setChannelLine(channelLine: MutableState<String>, value: String) { channelLine.value = value }

internal class SendTestNotificationAction(private val ctx: Context, private val channelLine: MutableState<String>) : () -> Unit {
  /**
   * The two steps run in order on the calling thread, so the channel line is rebuilt only after
   * notify has returned.
   */
  override fun invoke() { PushManager.notify(ctx, title = "云帆提醒验证", body = "新消息提醒设置已生效"); setChannelLine(channelLine, ctx.buildNotificationChannelLine()) }
}
