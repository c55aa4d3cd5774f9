/*
 * Navigation options that pop back to destination id 0, removing that entry too through
 * InclusivePopUpToBuilder.
 */
package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object InclusivePopUpToOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(0, InclusivePopUpToBuilder)
    }
}
