/*
 * Captures a Context, a launcher taking Void? and yielding Bitmap?, and a launcher taking a String
 * and yielding a Boolean, then passes all three to startPhoto when invoked.
 */
package com.syrania.unified.mobile.ui.screens.tools

import android.content.Context
import android.graphics.Bitmap

import androidx.activity.compose.ManagedActivityResultLauncher

private class StartPhotoAction(private val context: Context, private val takePhoto: ManagedActivityResultLauncher<Void?, Bitmap?>, private val cameraPerm: ManagedActivityResultLauncher<String, Boolean>) : () -> Unit { override fun invoke() = startPhoto(context,takePhoto,cameraPerm) }
