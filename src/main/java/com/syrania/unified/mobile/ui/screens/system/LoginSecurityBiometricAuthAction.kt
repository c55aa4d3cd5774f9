/*
 * Runs a biometric check before a sensitive login-security step and logs the outcome. If the
 * device is not ready, or the context is not a FragmentActivity, it writes a failed record through
 * recordLoginBiometricVerification and shows a toast without prompting. Otherwise BiometricHelper
 * shows the prompt, and the success and failure action objects write the record. Both of those
 * objects share the same name, phone and record-list state.
 */
package com.syrania.unified.mobile.ui.screens.system

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity

import com.syrania.unified.mobile.data.local.BiometricVerifyRecord
import com.syrania.unified.mobile.utils.BiometricHelper

internal class LoginSecurityBiometricAuthAction(
    private val bioReady: Boolean,
    private val ctx: Context,
    private val deviceLabel: String,
    private val name: State<String>,
    private val savedPhone: MutableState<String>,
    private val biometricRecords: MutableState<List<BiometricVerifyRecord>>
) : () -> Unit {
    override fun invoke() {
        // bioReady is fixed when the action is built, so a later change in the device's state only
        // affects a newly built action.
        if (!bioReady) {
            recordLoginBiometricVerification(
                deviceLabel,
                name,
                savedPhone,
                biometricRecords,
                "failed",
                "系统未启用或不支持指纹/人脸验证"
            )
            Toast.makeText(ctx, "本机暂不可用，已记录", Toast.LENGTH_SHORT).show()
            return
        }
        // The prompt needs a FragmentActivity. A plain Context, or a wrapper around an activity,
        // fails this safe cast and is logged as a failure.
        val activity = ctx as? FragmentActivity
        if (activity == null) {
            recordLoginBiometricVerification(
                deviceLabel, name, savedPhone,
                biometricRecords,
                "failed", "当前上下文无法调起系统验证"
            )
            Toast.makeText(ctx, "无法调起系统验证，已记录", Toast.LENGTH_SHORT).show()
            return
        }
        BiometricHelper.authenticate(
            activity = activity,
            title = "云岚 · 二次验证",
            subtitle = "敏感操作前的指纹或人脸校验",
            negativeText = "取消",
            onSuccess = LoginSecurityBiometricSuccessAction(ctx, deviceLabel, name, savedPhone, biometricRecords),
            onFailure = LoginSecurityBiometricFailureHandler(ctx, deviceLabel, name, savedPhone, biometricRecords)
        )
    }
}
