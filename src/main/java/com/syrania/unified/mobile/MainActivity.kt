package com.syrania.unified.mobile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.syrania.unified.mobile.ui.navigation.HBRoot
import com.syrania.unified.mobile.ui.theme.HBTheme
import kotlinx.coroutines.flow.MutableSharedFlow

class MainActivity : FragmentActivity() {

    /** 底栏切换请求（MainShellScreen 收集） */
    val tabRequests = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { HBTheme { HBRoot() } }
    }

    fun jumpToTab(index: Int) {
        tabRequests.tryEmit(index)
    }
}
