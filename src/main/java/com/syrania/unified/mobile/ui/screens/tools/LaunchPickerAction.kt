package com.syrania.unified.mobile.ui.screens.tools

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchPickerAction(
    private val picker: ManagedActivityResultLauncher<Array<String>, Uri?>
) : () -> Unit {
    override fun invoke() {
        picker.launch(arrayOf("*/*"))
    }
}
