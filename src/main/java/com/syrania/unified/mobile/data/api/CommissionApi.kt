/*
 * Retrofit endpoints for commissions: listing them with optional user and status filters, and
 * unfreezing one by its id.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.Commission
import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CommissionApi {
    /**
     * Retrofit leaves out any query parameter whose value is null, so a call with no arguments
     * sends no filters at all.
     */
    @GET("api/v2/commissions")
    suspend fun list(
        @Query("userId") userId: Long? = null,
        @Query("status") status: String? = null,
    ): HBListResp<Commission>

    @POST("api/v2/commissions/{id}/unfreeze")
    suspend fun unfreeze(@Path("id") id: Long): HBObjResp<Commission>
}
