/*
 * Creates a RestockApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleRestockApiInit : () -> RestockApi {
    override fun invoke(): RestockApi = NetworkModule.retrofit.create(RestockApi::class.java)
}
