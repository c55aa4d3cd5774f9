package com.syrania.unified.mobile.ui.screens.visit

import android.content.Context
import android.content.Intent
import android.net.Uri

internal fun openMapNavigation(ctx: Context, la: Double, ln: Double) {
    // Failures to start a map app are ignored
    runCatching {
        // The coordinates appear in the geo path and in q, so map apps show a labelled pin.
        val uri = Uri.parse("geo:${la},${ln}?q=${la},${ln}(拜访位置)")
        ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
