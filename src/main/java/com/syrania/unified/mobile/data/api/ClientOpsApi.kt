/*
 * Retrofit endpoints for client-level operations: fetching remote config as an untyped map,
 * checking for an app update by app key and current version code, and posting an error report as
 * string pairs.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBObjResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ClientOpsApi {
    @GET("api/v2/client/config")
    suspend fun config(): HBObjResp<Map<String, Any?>>

    @GET("api/v2/admin/mobile-app/public/check-update")
    suspend fun checkUpdate(
        @Query("appKey") appKey: String,
        @Query("currentCode") currentCode: Int,
    ): HBObjResp<Map<String, Any?>>

    @POST("api/v2/client/error")
    suspend fun reportError(@Body body: Map<String, String>): HBObjResp<Any?>
}
