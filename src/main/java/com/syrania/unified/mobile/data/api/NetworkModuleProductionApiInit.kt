/*
 * Creates a ProductionApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleProductionApiInit : () -> ProductionApi {
    override fun invoke(): ProductionApi = NetworkModule.retrofit.create(ProductionApi::class.java)
}
