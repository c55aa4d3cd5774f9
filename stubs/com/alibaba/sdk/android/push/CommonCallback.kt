package com.alibaba.sdk.android.push

/** Stand-in for the EMAS push SDK's CommonCallback: the answer to CloudPushService.register. */
interface CommonCallback {
    fun onSuccess(response: String)
    fun onFailed(errorCode: String, errorMessage: String)
}
