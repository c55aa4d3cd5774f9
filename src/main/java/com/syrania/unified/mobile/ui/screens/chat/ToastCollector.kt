/*
 * Flow collector that shows each emitted string as a short toast, using the context it was given.
 */
package com.syrania.unified.mobile.ui.screens.chat

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(
    private val context: Context,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // emit returns as soon as show is called, so collection does not wait for the toast to
        // disappear.
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
    }
}
