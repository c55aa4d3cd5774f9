/*
 * Declares Retrofit suspend calls for purchase orders. List, detail and create return
 * PurchaseOrder; pay, ship, receive and cancel each post to a sub-path of one order id and return
 * a nullable generic map. This interface fixes no order among those calls.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.PurchaseOrder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 采购：列表 / 详情 / 创建 / 付款 / 发货 / 收货 / 取消。
 */
interface PurchaseApi {

    /**
     * A null status leaves the list unfiltered, and size defaults to 200.
     */
    @GET("api/v2/purchases")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("size") size: Int = 200
    ): HBListResp<PurchaseOrder>

    @GET("api/v2/purchases/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<PurchaseOrder>

    @POST("api/v2/purchases")
    suspend fun create(@Body body: Map<String, @JvmSuppressWildcards Any>): HBObjResp<PurchaseOrder>

    @POST("api/v2/purchases/{id}/pay")
    suspend fun pay(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>

    @POST("api/v2/purchases/{id}/ship")
    suspend fun ship(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>

    @POST("api/v2/purchases/{id}/receive")
    suspend fun receive(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>

    /**
     * Unlike pay, ship and receive, cancel posts without a body.
     */
    @POST("api/v2/purchases/{id}/cancel")
    suspend fun cancel(@Path("id") id: Long): HBObjResp<Map<String, Any?>?>
}
