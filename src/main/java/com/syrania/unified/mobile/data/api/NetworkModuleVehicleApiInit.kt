/*
 * Creates a VehicleApi proxy from NetworkModule's shared Retrofit instance.
 */
package com.syrania.unified.mobile.data.api

private object NetworkModuleVehicleApiInit : () -> VehicleApi {
    override fun invoke(): VehicleApi =
        NetworkModule.retrofit.create(VehicleApi::class.java)
}
