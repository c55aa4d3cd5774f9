package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.StockAlertData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 库存盘点 + 预警 + 销售损耗
 */
interface StockCheckApi {

    /** POST /api/v2/stock-check/submit —— 提交盘点 */
    @POST("api/v2/stock-check/submit")
    suspend fun submit(@Body body: Map<String, @JvmSuppressWildcards Any>): HBObjResp<Map<String, Any?>>

    /** POST /api/v2/stock-check/loss —— 损耗 */
    @POST("api/v2/stock-check/loss")
    suspend fun loss(@Body body: Map<String, @JvmSuppressWildcards Any>): HBObjResp<Map<String, Any?>>

    /** GET /api/v2/stock-check/alerts?days=30 —— 实时预警 */
    @GET("api/v2/stock-check/alerts")
    suspend fun alerts(@Query("days") days: Int = 30): HBObjResp<StockAlertData>

    /** POST /api/v2/stock-check/alerts/threshold —— 设置阈值 */
    @POST("api/v2/stock-check/alerts/threshold")
    suspend fun setThreshold(@Body body: Map<String, @JvmSuppressWildcards Any>): HBObjResp<Map<String, Any?>>
}
