package com.syrania.unified.mobile.ui.navigation
