/*
 * String constants for the result field of stored biometric verification records.
 */
package com.syrania.unified.mobile.data.local

object BiometricVerifyResult {
    const val SUCCESS = "success"
    const val FAILED = "failed"
}
