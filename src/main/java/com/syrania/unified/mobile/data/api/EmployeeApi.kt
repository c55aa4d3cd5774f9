package com.syrania.unified.mobile.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 员工端接口：结果按原始 Map 读取（code / msg / ok / data）。
 */
interface EmployeeApi {
    @GET("api/v2/emp/me")
    suspend fun me(): Map<String, Any?>

    @GET("api/v2/emp/dashboard")
    suspend fun dashboard(@Query("userId") userId: Long): Map<String, Any?>

    @POST("api/v2/emp/checkin")
    suspend fun checkin(@Body body: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @GET("api/v2/emp/checkin/today")
    suspend fun checkinToday(@Query("userId") userId: Long): Map<String, Any?>

    @POST("api/v2/emp/expense")
    suspend fun expenseApply(@Body body: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @GET("api/v2/emp/expense")
    suspend fun expenseList(@Query("userId") userId: Long): Map<String, Any?>

    @POST("api/v2/emp/ledger")
    suspend fun ledgerAdd(@Body body: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @GET("api/v2/emp/ledger")
    suspend fun ledgerList(@Query("userId") userId: Long): Map<String, Any?>

    @POST("api/v2/emp/journal")
    suspend fun journalAdd(@Body body: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @GET("api/v2/emp/journal")
    suspend fun journalList(@Query("userId") userId: Long): Map<String, Any?>

    @GET("api/v2/emp/tasks")
    suspend fun tasks(@Query("userId") userId: Long): Map<String, Any?>

    @POST("api/v2/emp/tasks/{id}/retry")
    suspend fun retry(@Path("id") id: String): Map<String, Any?>

    @POST("api/v2/emp/leave")
    suspend fun leaveApply(@Body body: Map<String, @JvmSuppressWildcards Any?>): Map<String, Any?>

    @GET("api/v2/emp/leave")
    suspend fun leaveList(@Query("userId") userId: Long): Map<String, Any?>

    @GET("api/v2/emp/my-customers")
    suspend fun myCustomers(@Query("userId") userId: Long): Map<String, Any?>
}
