package com.syrania.unified.mobile.ui.screens.privacy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.layout.ColumnScope

// Opens the online version of the document; shows a toast if no app can handle it.
internal class LegalDocumentOpenAction(
    private val scope: ColumnScope,
    private val context: Context,
    private val spec: LegalDocumentSpec
) : () -> Unit {
    override fun invoke() {
        // runCatching turns the exception thrown when no app handles the view intent into a toast
        // instead of a crash.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(spec.remoteUrl)))
        }.onFailure {
            // Every failure shows the same short toast, and the cause is neither logged nor
            // rethrown.
            Toast.makeText(context, "无法打开线上正式文本", Toast.LENGTH_SHORT).show()
        }
    }
}
