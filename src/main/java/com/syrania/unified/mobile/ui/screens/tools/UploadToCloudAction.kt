/*
 * Captures one handoff row with its context, scope, callback and two state holders, so a
 * no-argument call starts uploadToCloud for that row.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syrania.unified.mobile.data.local.AttachmentUploadHandoff
import kotlinx.coroutines.CoroutineScope

internal class UploadToCloudAction(private val row: AttachmentUploadHandoff, private val ctx: Context, private val scope: CoroutineScope, private val uploadingIdDelegate: MutableState<String?>, private val onMarkDone: (AttachmentUploadHandoff) -> Unit, private val remoteUrlsDelegate: MutableState<Map<String, String>>) : () -> Unit {
    override fun invoke() {
        // Passes the MutableState holders themselves rather than their current values, so
        // uploadToCloud works on live state.
        uploadToCloud(
            ctx = ctx,
            scope = scope,
            uploadingIdState = uploadingIdDelegate,
            onMarkDone = onMarkDone,
            remoteUrlsState = remoteUrlsDelegate,
            row = row
        )
    }
}
