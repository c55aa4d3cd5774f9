package com.syrania.unified.mobile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.syrania.unified.mobile.ui.navigation.HBRoot
import com.syrania.unified.mobile.ui.theme.HBTheme
import kotlinx.coroutines.flow.MutableSharedFlow

class MainActivity : FragmentActivity() {

    /** 底栏切换请求（MainShellScreen 收集；模块页在上时 HBRoot 先回到主壳，请求留到主壳收集为止） */
    val tabRequests = MutableSharedFlow<Int>(replay = 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { HBTheme { HBRoot() } }
    }

    fun jumpToTab(index: Int) {
        tabRequests.tryEmit(index)
    }
}
