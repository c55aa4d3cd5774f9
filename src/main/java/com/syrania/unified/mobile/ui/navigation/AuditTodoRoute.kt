package com.syrania.unified.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.syrania.unified.mobile.ui.screens.audit.AuditTodoScreen

private class AuditTodoRoute(
    private val nav: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(870542185, changed, -1, "com.syrania.unified.mobile.ui.navigation.HBRoot.<anonymous>.<anonymous> (HBRoot.kt:358)")
        }
        com.syrania.unified.mobile.ui.screens.audit.AuditTodoScreen(
            onBack = AuditTodoBack(nav),
            modifier = null,
            composer = composer,
            changed = 0,
            mask = 2,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
