/*
 * Opens the system dialer with a phone number filled in, and shows a short toast when that fails.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope

internal class DialPhoneAction(
    private val scope: LazyItemScope,
    private val context: Context
) : (String) -> Unit {
    override fun invoke(phone: String) {
        // The number goes into a tel: URI unchanged, and any exception from startActivity is
        // caught here instead of propagating.
        runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
            .onFailure { Toast.makeText(context, "无法打开拨号", Toast.LENGTH_SHORT).show() }
    }
}
