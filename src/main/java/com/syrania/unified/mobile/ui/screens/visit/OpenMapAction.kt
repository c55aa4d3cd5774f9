package com.syrania.unified.mobile.ui.screens.visit

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

internal class OpenMapAction(
    private val columnScope: ColumnScope,
    private val ctx: Context,
    private val lat: MutableState<Double?>,
    private val lng: MutableState<Double?>
) : (() -> Unit) {
    override fun invoke() {
        // Failures to start a map app are ignored
        runCatching {
            val la = getLat(lat); val ln = getLng(lng)
            val uri = Uri.parse("geo:${la},${ln}?q=${la},${ln}(拜访位置)")
            ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
