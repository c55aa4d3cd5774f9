package com.syrania.unified.mobile.ui.screens.employee

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import com.syrania.unified.mobile.data.api.NetworkModule
import com.syrania.unified.mobile.data.local.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun EmpCheckinScreenLambda17(state: MutableState<String>): String{val s by state
;  return s}

private fun EmpCheckinScreenLambda2(inTime: MutableState<String>)=inTime.value

// Loads today's check-in records and fills in the check-in and check-out times; failures are ignored.
private fun EmpCheckinScreenLoadToday(scope: CoroutineScope, inTime: MutableState<String>, outTime: MutableState<String>)=scope.launch {
                        val uid = TokenStore.getUserIdSync().toLongOrNull() ?: return@launch
                        runCatching {
                            val resp = NetworkModule.empApi.checkinToday(uid)
                            val list = responseList((resp as Map<*, *>)["data"])
                            for (r in list) {
                                val time = (r["create_time"] ?: r["createTime"])?.toString().orEmpty()
                                if (r["type"] == "in") EmpCheckinScreenLambda3(inTime, time.replace("T", " ").take(16))
                                if (r["type"] == "out") EmpCheckinScreenLambda6(outTime, time.replace("T", " ").take(16))
                            }
                        }
                    }

private fun EmpCheckinScreenLambda5(outTime: MutableState<String>)=outTime.value

private fun EmpCheckinScreenLambda8(label: MutableState<String>)=label.value

private fun EmpCheckinScreenLambda11(lat: MutableState<Double?>)=lat.value

private fun EmpCheckinScreenLambda14(lng: MutableState<Double?>)=lng.value

// Stores the last known location and its label, or asks for the location permission first.
private fun EmpCheckinScreenFetchLoc(ctx: Context, launcher: ManagedActivityResultLauncher<String, Boolean>, lat: MutableState<Double?>, lng: MutableState<Double?>, label: MutableState<String>): Boolean {
    val fine = android.Manifest.permission.ACCESS_FINE_LOCATION
    if (ContextCompat.checkSelfPermission(ctx, fine) != PackageManager.PERMISSION_GRANTED) {
        launcher.launch(fine); return false
    }
    val loc = lastLoc(ctx)
    EmpCheckinScreenLambda12(lat, loc?.latitude); EmpCheckinScreenLambda15(lng, loc?.longitude)
    EmpCheckinScreenLambda9(label, if (loc != null) "纬度 %.5f 经度 %.5f".format(loc.latitude, loc.longitude) else "无法定位")
    return loc != null
}
