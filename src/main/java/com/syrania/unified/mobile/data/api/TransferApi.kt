package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.TransferOrder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 调拨单
 */
interface TransferApi {

    /** GET /api/v2/transfers?status=&size=200 —— 调拨列表 */
    @GET("api/v2/transfers")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("size") size: Int = 200
    ): HBListResp<TransferOrder>

    /** GET /api/v2/transfers/{id} —— 调拨详情 */
    @GET("api/v2/transfers/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<TransferOrder>

    /** POST /api/v2/transfers —— 新建调拨单 */
    @POST("api/v2/transfers")
    suspend fun create(@Body body: Map<String, @JvmSuppressWildcards Any>): HBObjResp<TransferOrder>

    /** POST /api/v2/transfers/{id}/ship —— 发货 */
    @POST("api/v2/transfers/{id}/ship")
    suspend fun ship(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): HBObjResp<Map<String, Any?>>

    /** POST /api/v2/transfers/{id}/receive —— 收货 */
    @POST("api/v2/transfers/{id}/receive")
    suspend fun receive(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): HBObjResp<Map<String, Any?>>

    /** POST /api/v2/transfers/{id}/cancel —— 取消 */
    @POST("api/v2/transfers/{id}/cancel")
    suspend fun cancel(@Path("id") id: Long): HBObjResp<Map<String, Any?>>
}
