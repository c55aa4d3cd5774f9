/*
 * Creates a PosApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModulePosApiInit : () -> PosApi {
    override fun invoke(): PosApi =
        NetworkModule.retrofit.create(PosApi::class.java)
}
