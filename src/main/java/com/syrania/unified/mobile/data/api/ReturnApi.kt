/*
 * Declares Retrofit suspend calls for return orders on the refunds path. Besides list and detail,
 * it has review and status-update calls that post a map body and return a nullable ReturnOrder.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.ReturnOrder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 退货单：详情 / 列表 / 审核 / 推进状态。
 */
interface ReturnApi {

    /**
     * A null status leaves the list unfiltered, and size defaults to 200.
     */
    @GET("api/v2/refunds")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("size") size: Int = 200
    ): HBListResp<ReturnOrder>

    /**
     * Detail declares a non-null ReturnOrder data type, unlike review and updateStatus.
     */
    @GET("api/v2/refunds/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<ReturnOrder>

    /** 审核（通过/拒绝）。 */
    @POST("api/v2/refunds/{id}/review")
    suspend fun review(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<ReturnOrder?>

    /** 推进状态。 */
    @POST("api/v2/refunds/{id}/status")
    suspend fun updateStatus(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<ReturnOrder?>
}
