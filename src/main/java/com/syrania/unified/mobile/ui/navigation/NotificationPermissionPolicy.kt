package com.syrania.unified.mobile.ui.navigation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** 通知权限策略：Android 13 起通知需运行时授权，回到登录页时补一次申请。 */
internal object NotificationPermissionPolicy {
    private const val REQUEST_CODE = 1301

    fun shouldRequestOnLogin(targetSdkInt: Int): Boolean =
        targetSdkInt >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun requestIfNeeded(ctx: Context) {
        val activity = ctx as? Activity ?: return
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }
    }
}
