/*
 * Declares Retrofit suspend calls for each way to log in: password, admin, partner, SMS, and an
 * "sa" flow that sends a code before logging in. Login, adminLogin and saLogin all return
 * LoginResp, while the partner and SMS calls have their own response types.
 */
package com.syrania.unified.mobile.data.api

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    @POST("api/v2/auth/login")
    suspend fun login(@Body req: LoginReq): LoginResp

    @POST("api/v2/auth/admin-login")
    suspend fun adminLogin(@Body req: LoginReq): LoginResp

    @POST("api/v2/auth/partner-login")
    suspend fun partnerLogin(@Body req: PartnerLoginReq): PartnerLoginResp

    @POST("api/v2/auth/sa/send-code")
    suspend fun saSendCode(@Body req: SaSendCodeReq): SaSendCodeResp

    @POST("api/v2/auth/sa/login")
    suspend fun saLogin(@Body req: SaLoginReq): LoginResp

    @POST("api/v2/auth/sms-code")
    suspend fun smsCode(@Body req: SmsCodeReq): SmsCodeResp

    @POST("api/v2/auth/sms-login")
    suspend fun smsLogin(@Body req: SmsLoginReq): SmsLoginResp
}
