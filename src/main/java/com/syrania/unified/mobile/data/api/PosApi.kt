/*
 * Declares two Retrofit suspend lookups for POS: one by exact code that returns a map, and one by
 * keyword that returns an untyped result.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBObjResp
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * POS：按条码扫描 / 按关键字搜索商品。
 */
interface PosApi {

    @GET("api/v2/pos/product/scan")
    suspend fun scan(@Query("code") code: String): HBObjResp<Map<String, Any?>>

    @GET("api/v2/pos/product/search")
    suspend fun search(@Query("kw") kw: String): HBObjResp<Any?>
}
