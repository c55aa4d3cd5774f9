/*
 * Declares the Retrofit suspend calls for the AI back office. They cover listing dialog audits,
 * reading the sink overview, reading and saving a persona, and listing knowledge-base entries by
 * source before publishing or rejecting one by id.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.AiKnowledge
import com.syrania.unified.mobile.data.model.AiPersona
import com.syrania.unified.mobile.data.model.DialogAudit
import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.SinkOverview
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AiApi {

    @GET("api/v2/ai/dialog/list")
    suspend fun dialogList(
        @Query("channel") channel: String? = null,
        @Query("days") days: Int? = null,
        @Query("limit") limit: Int? = null,
    ): HBListResp<DialogAudit>

    @GET("api/v2/ai/sink/overview")
    suspend fun sinkOverview(): HBObjResp<SinkOverview>

    @GET("api/v2/ai/persona")
    suspend fun getPersona(@Query("storeId") storeId: String? = null): HBObjResp<AiPersona>

    @POST("api/v2/ai/persona")
    suspend fun setPersona(@Body body: Map<String, @JvmSuppressWildcards Any?>): HBObjResp<Map<String, Any?>>

    @GET("api/v2/ai/kb/by-source")
    suspend fun kbBySource(
        @Query("source") source: String? = null,
        @Query("status") status: String? = null,
    ): HBListResp<AiKnowledge>

    /**
     * The id is placed into the URL path; the reply is kept as an untyped map.
     */
    @POST("api/v2/ai/kb/{id}/publish")
    suspend fun publishKb(@Path("id") id: Long): HBObjResp<Map<String, Any?>>

    @POST("api/v2/ai/kb/{id}/reject")
    suspend fun rejectKb(@Path("id") id: Long): HBObjResp<Map<String, Any?>>
}
