/*
 * Names the settings screens that a health check item can send the user to.
 */
package com.syrania.unified.mobile.ui.screens.system

internal enum class HealthAction { APP_SETTINGS, NOTIFICATION_SETTINGS, LOCATION_SETTINGS, BLUETOOTH_SETTINGS, BATTERY_SETTINGS, NETWORK_SETTINGS }
