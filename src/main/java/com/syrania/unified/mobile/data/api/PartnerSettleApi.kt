/*
 * Declares Retrofit suspend calls for partners: a filtered list, plus settlement and deposit
 * changes posted per partner id. Both of those take a free-form map body and return a generic map.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.Partner
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 合伙人：列表 / 结算 / 押金调整。
 */
interface PartnerSettleApi {

    /**
     * Retrofit leaves a null query value out of the URL, so a call with no arguments asks for the
     * list with no brand or status filter.
     */
    @GET("api/v2/admin/partner/list")
    suspend fun list(
        @Query("brand") brand: String? = null,
        @Query("status") status: String? = null
    ): HBListResp<Partner>

    /** 结算对账。 */
    @POST("api/v2/admin/partner/{id}/settlement")
    suspend fun setSettlement(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>>

    /** 押金调整。 */
    @POST("api/v2/admin/partner/{id}/deposit")
    suspend fun adjustDeposit(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>>
}
