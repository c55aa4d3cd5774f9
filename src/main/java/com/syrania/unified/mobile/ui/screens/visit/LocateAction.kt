/*
 * Starts a location lookup through doLocate, passing it the shared address, city, coordinate and
 * locating states, or asks for fine location permission first. The locating state is checked
 * before anything else, so repeated taps can be turned away.
 */
package com.syrania.unified.mobile.ui.screens.visit

import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope

internal class LocateAction(
    private val ctx: Context,
    private val locPerm: ManagedActivityResultLauncher<String, Boolean>,
    private val locating: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val address: MutableState<String>,
    private val city: MutableState<String?>,
    private val lat: MutableState<Double?>,
    private val lng: MutableState<Double?>
) : (() -> Unit) {
    override fun invoke() {
        // Returns at once while getLocating reports true for locating. A tap during a lookup then
        // neither starts another lookup nor asks for permission.
        if (getLocating(locating)) return
        val granted = ContextCompat.checkSelfPermission(
            ctx, android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            doLocate(scope, locating, ctx, address, city, lat, lng)
        } else {
            locPerm.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
