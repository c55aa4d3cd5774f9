/*
 * Read-only Retrofit service for points logs, refunds, member levels and a member overview. Each
 * call is a suspend GET that returns either a list envelope or an object envelope.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.MemberLevelItem
import com.syrania.unified.mobile.data.model.PointsLogItem
import com.syrania.unified.mobile.data.model.RefundItem
import retrofit2.http.GET
import retrofit2.http.Query

/** 零散业务：积分/退款/会员（只读）。 */
interface BizApi {
    /**
     * When userId is null, Retrofit leaves it out of the query. The page size defaults to 100.
     */
    @GET("api/v2/member/points/logs")
    suspend fun pointsLogs(@Query("userId") userId: Long? = null, @Query("size") size: Int = 100): HBListResp<PointsLogItem>

    @GET("api/v2/refunds")
    suspend fun refunds(): HBListResp<RefundItem>

    @GET("api/v2/member/levels")
    suspend fun memberLevels(): HBListResp<MemberLevelItem>

    /** 会员总览，字段不定故用 Map */
    @GET("api/v2/member/overview")
    suspend fun memberOverview(): HBObjResp<Map<String, Any?>>
}
