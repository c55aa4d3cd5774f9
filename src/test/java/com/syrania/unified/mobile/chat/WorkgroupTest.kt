package com.syrania.unified.mobile.chat

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import com.syrania.unified.mobile.WmoftPopupActivity
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.data.local.WorkgroupFavoriteStore
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class WorkgroupTest {
    @Test
    fun workgroupListsContactsByTypeSearchesFavouritesDialsAndOpensRfq() = runApp { activity ->
        openChatTab()
        clickDesc("工作组")
        waitText("团队同事 13")
        typeInto("搜索工作组联系人 / 手机号 / 岗位", "赵")
        waitText("团队同事 1")
        clickText("设为常用")
        waitText("常用联系人 1")
        assertEquals("赵敏", WorkgroupFavoriteStore.list().single().name)
        clickText("拨号")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:13700000201", dial.action to dial.data.toString())
        clickText("清除")
        clickText("供应商 1")
        clickText("询价")
        val rfq = shadowOf(activity).nextStartedActivity
        assertEquals(WmoftPopupActivity::class.java.name to "301", rfq.component?.className to rfq.getStringExtra("rfq_id"))
    }
}
