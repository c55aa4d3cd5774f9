package com.syrania.unified.mobile.ai

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.DeviceResults
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.syrania.unified.mobile.clickText
import com.syrania.unified.mobile.hasText
import com.syrania.unified.mobile.runApp
import com.syrania.unified.mobile.startLoggedIn
import com.syrania.unified.mobile.typeInto
import com.syrania.unified.mobile.waitText
import com.syrania.unified.mobile.waitToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import standin.backend.Db

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class ContentTest {
    /** A3: the list publishes, unpublishes and deletes (after confirming); each change is re-read from the backend. */
    @Test
    fun contentPublishUnpublishDelete() = runApp {
        startLoggedIn()
        clickText("内容运营")
        waitText("门店活动预告")
        clickText("发布")
        waitUntil("published", 5_000) { !hasText("发布") }
        clickText("下架")
        waitText("发布")
        assertEquals(listOf("draft", "published"), listOf(1L, 2L).map { Db.find("articles", it)!!["status"] })
        clickText("删除")
        waitText("确定删除「新品上市公告」？此操作不可恢复。")
        runOnUiThread { onAllNodesWithText("删除").onLast().performClick() }
        waitUntil("deleted", 5_000) { !hasText("新品上市公告") }
        assertNull(Db.find("articles", 1))
    }

    /** A4: title/content checks, images from gallery and camera uploaded and inserted, preview, publish; then edit. */
    @Test
    fun editorCreatesPublishesAndEdits() = runApp { activity ->
        startLoggedIn()
        clickText("内容运营")
        clickText("新建")
        clickText("发布")
        waitToast("请先填写标题")
        typeInto("标题", "春季上新")
        clickText("发布")
        waitToast("内容不能为空")
        clickText("B")
        val uri = Uri.parse("content://gallery/picked.png")
        shadowOf(activity.contentResolver).registerInputStream(uri, "png-bytes".byteInputStream())
        DeviceResults.hand(ActivityResultContracts.GetContent::class, uri)
        clickText("图")
        DeviceResults.hand(ActivityResultContracts.RequestPermission::class, true)
        DeviceResults.hand(ActivityResultContracts.TakePicturePreview::class, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        clickText("拍")
        waitUntil("two uploads", 5_000) { Db.rows("uploads").size == 2 }
        clickText("预览")
        waitText("![图片](${BackendStandIn.baseUrl}files/2/photo.jpg)", substring = true)
        clickText("发布")
        waitToast("已发布")
        waitText("春季上新")
        val a = Db.rows("articles").last()
        assertEquals("published", a["status"])
        assertEquals("**粗体**![图片](${BackendStandIn.baseUrl}files/1/picked.png)![图片](${BackendStandIn.baseUrl}files/2/photo.jpg)", a["content"])
        clickText("编辑")
        typeInto("新品上市公告", "冬季新品公告")
        clickText("存草稿")
        waitToast("已保存草稿")
        assertEquals(listOf("冬季新品公告", "draft"), listOf("title", "status").map { Db.find("articles", 1)!![it] })
    }
}
