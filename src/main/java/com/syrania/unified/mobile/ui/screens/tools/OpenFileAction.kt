/*
 * Opens one history entry by parsing its stored URI string back into a Uri and passing it, with
 * the entry's MIME type, to openFileUri.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.net.Uri
import com.syrania.unified.mobile.data.local.FileOpenHistoryEntry

internal class OpenFileAction(
    private val ctx: Context,
    private val entry: FileOpenHistoryEntry
) : () -> Unit {
    override fun invoke() {
        ctx.openFileUri(
            uri = Uri.parse(entry.uri),
            mimeType = entry.mimeType
        )
    }
}
