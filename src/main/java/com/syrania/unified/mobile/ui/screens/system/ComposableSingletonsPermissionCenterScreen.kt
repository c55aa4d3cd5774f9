/*
 * Holds three shared composable content blocks, one for a column and two for a row, each built
 * once by a factory call on first access to the object.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$PermissionCenterScreenKt` {

    /**
     * Callers get this one stored instance on every read, so the factory call is not repeated.
     */
    internal val `lambda-1`: @Composable ColumnScope.() -> Unit = permissionCenterScreenLambda1()

    internal val `lambda-2`: @Composable RowScope.() -> Unit = permissionCenterScreenLambda2()

    internal val `lambda-3`: @Composable RowScope.() -> Unit = permissionCenterScreenLambda3()
}
