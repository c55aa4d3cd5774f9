/*
 * Declares Retrofit suspend calls for fixed assets: list with optional filters, fetch one by id,
 * save from a free-form map, and delete by id.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.FixedAsset
import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AssetApi {

    /**
     * Status and category are left out of the URL when null, but size always defaults to 200 and
     * is sent on every call.
     */
    @GET("api/v2/assets/fixed")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("category") category: String? = null,
        @Query("size") size: Int = 200,
    ): HBListResp<FixedAsset>

    @GET("api/v2/assets/fixed/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<FixedAsset>

    @POST("api/v2/assets/fixed")
    suspend fun save(@Body body: Map<String, @JvmSuppressWildcards Any?>): HBObjResp<Map<String, Any?>>

    @DELETE("api/v2/assets/fixed/{id}")
    suspend fun delete(@Path("id") id: Long): HBObjResp<Map<String, Any?>>
}
