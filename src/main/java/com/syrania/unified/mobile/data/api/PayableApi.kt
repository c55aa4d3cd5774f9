/*
 * Declares Retrofit suspend calls that list payables and settle one by id. The relative paths
 * resolve against the Retrofit base URL.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.Payable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 应付账款：列表 + 结清。后端 /api/v2/finance/payables。
 */
interface PayableApi {

    /**
     * A null status drops the filter, and size is sent as 200 unless the caller passes another
     * value.
     */
    @GET("api/v2/finance/payables")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("size") size: Int = 200
    ): HBListResp<Payable>

    @POST("api/v2/finance/payables/{id}/settle")
    suspend fun settle(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>
}
