/*
 * Type strings saved on each draft, which summary groups into password, device, account and policy
 * counts.
 */
package com.syrania.unified.mobile.data.local

object SecurityActionType {
    const val CHANGE_PASSWORD = "change_password"
    const val FORGOT_PASSWORD = "forgot_password"
    const val ABNORMAL_DEVICE = "abnormal_device"
    const val REVOKE_DEVICE = "revoke_device"
    const val LOGOUT_ALL = "logout_all"
    const val ACCOUNT_CANCEL = "account_cancel"
    const val LOGIN_POLICY = "login_policy"
}
