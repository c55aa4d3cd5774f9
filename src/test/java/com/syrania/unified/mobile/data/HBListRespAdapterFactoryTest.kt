package com.syrania.unified.mobile.data

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.syrania.unified.mobile.data.model.HBListResp
import com.syrania.unified.mobile.data.model.HBListRespAdapterFactory
import com.syrania.unified.mobile.data.model.InventoryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HBListRespAdapterFactoryTest {
    private val gson = GsonBuilder().registerTypeAdapterFactory(HBListRespAdapterFactory()).create()
    private fun parse(json: String): HBListResp<InventoryItem> =
        gson.fromJson(json, object : TypeToken<HBListResp<InventoryItem>>() {}.type)

    @Test
    fun dataAsArrayAsPageObjectOrNull() {
        val array = parse("""{"code":0,"total":2,"data":[{"id":1,"qty":3},{"id":2}]}""")
        assertEquals(listOf(1L, 2L), array.data!!.map { it.id })
        assertEquals(3, array.data!![0].qty)
        assertEquals(2, array.total)

        val page = parse("""{"code":0,"msg":"ok","total":1,"data":{"list":[{"id":9,"productName":"A"}],"total":40}}""")
        assertEquals("A", page.data!!.single().productName)
        assertEquals(40, page.total)
        assertEquals("ok", page.msg)

        val none = parse("""{"code":500,"msg":"err","data":null}""")
        assertEquals(emptyList<InventoryItem>(), none.data)
        assertEquals(500, none.code)
        assertNull(parse("""{"code":0}""").data)
    }
}
