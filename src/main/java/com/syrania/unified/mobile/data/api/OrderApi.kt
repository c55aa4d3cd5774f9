/*
 * Declares Retrofit suspend endpoints for listing products, changing products in batches, running
 * admin order operations and contacting an order's placer. The batch and order-op calls post a
 * loosely typed string-keyed map, which the Retrofit's Gson converter serializes. Responses decode
 * into ApiList, ApiObj, OrderOpResp or OrderContactResp.
 */
package com.syrania.unified.mobile.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** 订单操作 + 产品 API */
interface OrderApi {

    // ===== 产品 =====

    /** 商品列表：kw 关键字 / brand 品牌过滤 */
    @GET("api/v2/products")
    suspend fun products(
        @Query("kw") kw: String? = null,
        @Query("brand") brand: String? = null
    ): ApiList

    /** 批量库存开关 */
    @POST("api/v2/products/batch-stock")
    suspend fun batchStock(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiObj

    /** 批量上下架 */
    @POST("api/v2/products/batch-status")
    suspend fun batchStatus(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiObj

    /** 批量调价 */
    @POST("api/v2/products/batch-price")
    suspend fun batchPrice(@Body body: Map<String, @JvmSuppressWildcards Any>): ApiObj

    // ===== 订单 =====

    @POST("api/v2/admin/order-ops/confirm")     suspend fun confirm(@Body body: Map<String, @JvmSuppressWildcards Any>): OrderOpResp
    @POST("api/v2/admin/order-ops/address")     suspend fun address(@Body body: Map<String, @JvmSuppressWildcards Any>): OrderOpResp
    @POST("api/v2/admin/order-ops/cancel")      suspend fun cancel(@Body body: Map<String, @JvmSuppressWildcards Any>): OrderOpResp
    @POST("api/v2/admin/order-ops/ship")        suspend fun ship(@Body body: Map<String, @JvmSuppressWildcards Any>): OrderOpResp
    @POST("api/v2/admin/order-ops/mark-paid")   suspend fun markPaid(@Body body: Map<String, @JvmSuppressWildcards Any>): OrderOpResp
    /**
     * All six order operations post to the admin/order-ops path prefix and return OrderOpResp, so
     * a new operation follows the same pattern with its own path.
     */
    @POST("api/v2/admin/order-ops/adjust-price") suspend fun adjustPrice(@Body body: Map<String, @JvmSuppressWildcards Any>): OrderOpResp

    /** 联系订单下单人 */
    @POST("api/v2/orders/{id}/contact")
    suspend fun contact(
        @Path("id") id: Long,
        @Body body: Map<String, String> = emptyMap()
    ): OrderContactResp
}
