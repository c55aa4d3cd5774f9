/*
 * Models a vehicle record; every field has a default, so an instance can be built from any subset
 * of values.
 */
package com.syrania.unified.mobile.data.model

data class Vehicle(
    val id: Long = 0,
    val plate: String? = null,
    val type: String? = null,
    val model: String? = null,
    val color: String? = null,
    val driverId: Long? = null,
    val driverName: String? = null,
    val currentMileage: Double = 0.0,
    val status: String? = null,
    val insuranceExpiry: String? = null,
    val inspectionExpiry: String? = null,
    val brand: String? = null,
    val notes: String? = null,
)
