/*
 * Retrofit suspend calls that read and change the user's mobile menu preference. The read and all
 * four writes decode the same MobileMenuPreferenceResp type.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.local.MenuSchemeEntry
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MobileMenuApi {
    @GET("api/v2/admin/mobile-menu/preference")
    suspend fun preference(): MobileMenuPreferenceResp

    @POST("api/v2/admin/mobile-menu/preference")
    suspend fun savePreference(@Body req: MobileMenuPreferenceReq): MobileMenuPreferenceResp

    @POST("api/v2/admin/mobile-menu/recent")
    suspend fun recordRecent(@Body req: MobileMenuRecentReq): MobileMenuPreferenceResp

    /**
     * The body is the scheme entry itself, not a wrapper request.
     */
    @POST("api/v2/admin/mobile-menu/schemes")
    suspend fun saveScheme(@Body scheme: MenuSchemeEntry): MobileMenuPreferenceResp

    /**
     * Deletion uses POST with a request body rather than HTTP DELETE.
     */
    @POST("api/v2/admin/mobile-menu/schemes/delete")
    suspend fun deleteScheme(@Body req: MobileMenuSchemeDeleteReq): MobileMenuPreferenceResp
}
