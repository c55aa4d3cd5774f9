/*
 * Declares Retrofit suspend calls for restock orders. List and detail return RestockOrder;
 * approve-payment, fulfill, ship, done and cancel each post to one order id and return a nullable
 * generic map. The interface itself fixes no order among these steps.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.RestockOrder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 补货单：列表 / 详情 / 审核打款 / 履约 / 发货 / 完成 / 取消。
 */
interface RestockApi {

    /**
     * A null status means no filter, and size is 200 unless the caller passes another value.
     */
    @GET("api/v2/restocks")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("size") size: Int = 200
    ): HBListResp<RestockOrder>

    @GET("api/v2/restocks/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<RestockOrder>

    @POST("api/v2/restocks/{id}/approve-payment")
    suspend fun approvePayment(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>

    @POST("api/v2/restocks/{id}/fulfill")
    suspend fun fulfill(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>

    @POST("api/v2/restocks/{id}/ship")
    suspend fun ship(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>

    /**
     * Done and cancel carry no body; the path id alone selects the order.
     */
    @POST("api/v2/restocks/{id}/done")
    suspend fun done(@Path("id") id: Long): HBObjResp<Map<String, Any?>?>

    @POST("api/v2/restocks/{id}/cancel")
    suspend fun cancel(@Path("id") id: Long): HBObjResp<Map<String, Any?>?>
}
