package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.data.model.HBObjResp
import com.syrania.unified.mobile.data.model.PaymentFlowPage
import retrofit2.http.GET
import retrofit2.http.Query

/** 收支流水 */
interface FinanceFlowApi {
    @GET("api/v2/finance/payments")
    suspend fun payments(
        @Query("method") method: String? = null,
        @Query("status") status: String? = null
    ): HBObjResp<PaymentFlowPage>
}
