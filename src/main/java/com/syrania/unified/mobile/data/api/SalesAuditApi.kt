/*
 * Retrofit suspend endpoints for sales audit. list fetches AuditOrder rows, stats returns an
 * untyped map, and pass or reject act on one order by id in the path. pass can send an empty body
 * by default, while reject needs a body from the caller. Both actions return ActionResp.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 销售审计接口：列表、统计、通过、不通过。
 */
interface SalesAuditApi {

    /** 所有筛选参数可选，为 null 时不传 */
    @GET("api/v2/admin/sales-audit/list")
    suspend fun list(
        @Query("source") source: String? = null,
        @Query("abnormal") abnormal: Boolean? = null,
        @Query("kw") kw: String? = null,
    ): HBListResp<AuditOrder>

    /**
     * The map's values are untyped, so callers must cast each entry they read.
     */
    @GET("api/v2/admin/sales-audit/stats")
    suspend fun stats(): HBObjResp<Map<String, Any?>>

    /** 审核通过 */
    @POST("api/v2/admin/sales-audit/{id}/pass")
    suspend fun pass(@Path("id") id: Long, @Body body: Map<String, String> = emptyMap()): ActionResp

    /** 审核不通过 */
    @POST("api/v2/admin/sales-audit/{id}/reject")
    suspend fun reject(@Path("id") id: Long, @Body body: Map<String, String>): ActionResp
}
