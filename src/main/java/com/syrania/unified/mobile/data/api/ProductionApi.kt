/*
 * Declares Retrofit suspend calls for production orders under one plural path. List, detail and
 * create return ProductionOrder, while complete and cancel act on an id and return a nullable
 * generic map.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.ProductionOrder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 生产：列表 / 详情 / 创建 / 完工 / 取消。后端路径 /api/v2/productions（复数）。
 */
interface ProductionApi {

    /**
     * A null status means no status filter, and size is sent as 200 unless overridden.
     */
    @GET("api/v2/productions")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("size") size: Int = 200
    ): HBListResp<ProductionOrder>

    @GET("api/v2/productions/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<ProductionOrder>

    @POST("api/v2/productions")
    suspend fun create(@Body body: Map<String, @JvmSuppressWildcards Any>): HBObjResp<ProductionOrder>

    @POST("api/v2/productions/{id}/complete")
    suspend fun complete(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>

    /**
     * Cancel sends no body; only the id in the path identifies the order.
     */
    @POST("api/v2/productions/{id}/cancel")
    suspend fun cancel(@Path("id") id: Long): HBObjResp<Map<String, Any?>?>
}
