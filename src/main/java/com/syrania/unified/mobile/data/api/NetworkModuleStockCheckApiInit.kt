/*
 * Creates a StockCheckApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleStockCheckApiInit : () -> StockCheckApi {
    override fun invoke(): StockCheckApi = NetworkModule.retrofit.create(StockCheckApi::class.java)
}
