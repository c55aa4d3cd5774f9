/*
 * Creates a PushBindApi proxy, taken from the notify package, from NetworkModule's shared Retrofit
 * instance.
 */
package com.syrania.unified.mobile.data.api

import com.syrania.unified.mobile.notify.PushBindApi

private object NetworkModulePushApiInit : () -> PushBindApi {
    override fun invoke(): PushBindApi = NetworkModule.retrofit.create(PushBindApi::class.java)
}
