/*
 * Every call is a suspend GET. Summary endpoints take no arguments. Admin list endpoints take a
 * limit that defaults to 50, and for customers and orders they also take an optional filter.
 */
package com.syrania.unified.mobile.data.api

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 核心业务接口：Admin 端点与代理商端点，用 [ApiList] / [ApiObj] 接收结果。
 */
interface CoreApi {
    // ── Admin ──
    @GET("api/v2/admin/dashboard/overview")
    suspend fun dashboardOverview(): ApiObj

    @GET("api/v2/admin/stats/overview")
    suspend fun statsOverview(): ApiObj

    /**
     * Retrofit drops a null q from the URL, so the default call sends only limit=50.
     */
    @GET("api/v2/admin/customers")
    suspend fun customers(@Query("q") q: String? = null, @Query("limit") limit: Int = 50): ApiList

    /**
     * A null status is left out in the same way, so calling with no arguments sends only limit=50.
     */
    @GET("api/v2/admin/orders")
    suspend fun orders(@Query("status") status: String? = null, @Query("limit") limit: Int = 50): ApiList

    @GET("api/v2/admin/products")
    suspend fun products(@Query("limit") limit: Int = 50): ApiList

    @GET("api/v2/admin/partners")
    suspend fun partners(@Query("limit") limit: Int = 50): ApiList

    @GET("api/v2/admin/staff")
    suspend fun staff(@Query("limit") limit: Int = 50): ApiList

    @GET("api/v2/admin/finance/summary")
    suspend fun financeSummary(): ApiObj

    @GET("api/v2/admin/stores")
    suspend fun stores(@Query("limit") limit: Int = 50): ApiList

    // ── 代理商 ──
    @GET("api/v2/partner/workbench")
    suspend fun partnerWorkbench(): ApiObj

    /**
     * Unlike the admin list calls, the partner list endpoints send no limit parameter.
     */
    @GET("api/v2/partner/customers")
    suspend fun partnerSelfCustomers(): ApiList

    /**
     * Only a non-null status is added to the query, and no limit is sent.
     */
    @GET("api/v2/partner/orders")
    suspend fun partnerSelfOrders(@Query("status") status: String? = null): ApiList
}
