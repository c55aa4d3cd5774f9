/*
 * Creates a ReturnApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleReturnApiInit : () -> ReturnApi {
    override fun invoke(): ReturnApi =
        NetworkModule.retrofit.create(ReturnApi::class.java)
}
