/*
 * Declares Retrofit suspend calls for receivables: a list filterable by status and customer, a
 * detail whose data type is nullable, and the settlement of one receivable by id with a map body.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.Receivable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 应收账款：详情 / 列表 / 结清。
 */
interface ReceivableApi {

    /**
     * Each null filter is left out of the query, and size defaults to 200.
     */
    @GET("api/v2/finance/receivables")
    suspend fun list(
        @Query("status") status: String? = null,
        @Query("customerId") customerId: Long? = null,
        @Query("size") size: Int = 200
    ): HBListResp<Receivable>

    @GET("api/v2/finance/receivables/{id}")
    suspend fun detail(@Path("id") id: Long): HBObjResp<Receivable?>

    @POST("api/v2/finance/receivables/{id}/settle")
    suspend fun settle(
        @Path("id") id: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): HBObjResp<Map<String, Any?>?>
}
