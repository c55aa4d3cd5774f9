/*
 * Creates a PurchaseApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModulePurchaseApiInit : () -> PurchaseApi {
    override fun invoke(): PurchaseApi = NetworkModule.retrofit.create(PurchaseApi::class.java)
}
