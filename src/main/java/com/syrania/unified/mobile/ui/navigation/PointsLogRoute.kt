package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syrania.unified.mobile.ui.screens.biz.PointsLogScreen

private class PointsLogRoute(
    private val nav: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-528411417, changed, -1, "com.syrania.unified.mobile.ui.navigation.HBRoot.<anonymous>.<anonymous> (HBRoot.kt:354)")
        }
        PointsLogScreen(
            onBack = PointsLogBack(nav),
            composer = composer,
            changed = 0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
