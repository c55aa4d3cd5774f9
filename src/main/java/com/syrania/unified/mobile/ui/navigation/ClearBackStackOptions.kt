package com.syrania.unified.mobile.ui.navigation

import androidx.navigation.NavOptionsBuilder

// Pops everything up to the root of the graph before navigating.
internal object ClearBackStackOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Used as the options block of NavController.navigate; applied once per call.
     */
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(0, HBRootPopUpToInclusive)
    }
}
