/*
 * Retrofit suspend endpoints for mobile security, covering device registration and listing, action
 * creation, and self-service account changes; each call returns a typed response decoded from the
 * response body.
 */
package com.syrania.unified.mobile.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MobileSecurityApi {
    /**
     * Paths have no leading slash, so Retrofit resolves them relative to its base URL.
     */
    @POST("api/v2/admin/mobile-security/devices/current")
    suspend fun registerCurrentDevice(@Body req: SecurityDeviceReq): SecurityDeviceResp

    @GET("api/v2/admin/mobile-security/devices")
    suspend fun devices(): SecurityDeviceListResp

    @POST("api/v2/admin/mobile-security/actions")
    suspend fun createAction(@Body req: SecurityActionReq): SecurityActionResp

    @POST("api/v2/auth/self/change-password")
    suspend fun selfChangePassword(@Body req: SelfChangePasswordReq): SelfActionResp

    @POST("api/v2/auth/self/disable")
    suspend fun selfDisable(@Body req: SelfDisableReq): SelfActionResp
}
