/*
 * Opens the dialer for a favorite contact's number, through an ACTION_DIAL intent on a tel: URI.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope

internal class DialFavoritePhoneCallback(
    private val thisItem: LazyItemScope,
    private val ctx: Context,
) : (String) -> Unit {
    override fun invoke(phone: String) {
        val ctx = ctx
        // ACTION_DIAL only fills in the number and does not place the call; any exception from
        // startActivity ends in a toast.
        runCatching {
            ctx.startActivity(
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone}")),
            )
        }.onFailure {
            Toast.makeText(ctx, "无法打开拨号", Toast.LENGTH_SHORT).show()
        }
    }

}
