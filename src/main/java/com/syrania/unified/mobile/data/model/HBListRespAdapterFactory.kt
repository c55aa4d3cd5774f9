/*
 * Turns HBListResp JSON into an HBListResp whose data is one flat list, accepting data as null, a
 * bare array, or an object holding list and total. Gson calls create per requested type; it
 * returns an adapter only for a parameterized HBListResp, decodes each item with the adapter for
 * its type argument, and lets a non-null nested total replace the top-level one. Writing always
 * emits JSON null.
 */
package com.syrania.unified.mobile.data.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType

/**
 * 仅针对 HBListResp 特殊处理 data 字段的适配器工厂
 * 兼容三种 data 结构：null / 对象{list,total} / 数组[...]
 */
class HBListRespAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null lets Gson fall through to other factories for every other type.
        if (type.rawType != HBListResp::class.java) return null

        // A raw HBListResp with no type argument is left to Gson's default handling.
        val paramType = type.type as? ParameterizedType ?: return null
        val dataType = paramType.actualTypeArguments[0]  // 列表元素类型
        // Resolved once here and reused for every item that read decodes.
        val itemAdapter = gson.getAdapter(TypeToken.get(dataType))

        val adapter = object : TypeAdapter<Any?>() {

            override fun write(out: JsonWriter, value: Any?) {
                // Serializing any HBListResp through this Gson drops all of its fields.
                out.nullValue() // 无需序列化
            }

            override fun read(reader: JsonReader): Any? {
                // A top-level JSON null yields a null response rather than an object with
                // defaults.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }

                var code = 0
                var msg: String? = null
                // Keys are applied in arrival order, so for
                // {"data":{"list":[],"total":5},"total":3} total ends as 3, while with the keys
                // reversed it ends as 5.
                var total: Int? = null
                // Separates an absent data key, which leaves data null, from a present one, which
                // gives a list even if it is empty.
                var hasData = false
                val bucket = ArrayList<Any?>()

                reader.beginObject()
                while (reader.hasNext()) {
                    // Unknown keys are skipped; a repeated code or msg keeps its last value, while
                    // a repeated data appends more items to bucket.
                    when (reader.nextName()) {
                        "code" -> if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull()
                            code = 0
                        } else code = reader.nextInt()
                        "msg"  -> if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull()
                            msg = null
                        } else msg = reader.nextString()
                        "total"-> if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull()
                            total = null
                        } else total = reader.nextInt()
                        "data" -> {
                            // data 对象中的 total 非空时覆盖外层 total
                            readDataInto(reader, itemAdapter, bucket)?.let { total = it }
                            // Set even when data is null or a scalar, so {"data":null} becomes an
                            // empty list.
                            hasData = true
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()

                // 重新封装为最终对象
                return HBListResp<Any?>(
                    code = code,
                    msg = msg,
                    data = if (hasData) bucket else null,
                    total = total
                )
            }

            // Appends decoded items to out and returns the nested total only for an object; the
            // caller ignores null, so a nested null total keeps the outer value.
            private fun readDataInto(reader: JsonReader, elemAdapter: TypeAdapter<*>, out: ArrayList<Any?>): Int? {
                when (reader.peek()) {
                    JsonToken.NULL -> {
                        reader.nextNull()
                        return null
                    }
                    JsonToken.BEGIN_ARRAY -> {
                        // 直接数组
                        reader.beginArray()
                        while (reader.hasNext()) out += elemAdapter.read(reader)
                        reader.endArray()
                        return null
                    }
                    JsonToken.BEGIN_OBJECT -> {
                        // data 是对象，找 list 和 total
                        var total: Int? = null
                        reader.beginObject()
                        while (reader.hasNext()) {
                            when (reader.nextName()) {
                                "list"  -> if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                                    // A list value that is not an array is skipped, adding no
                                    // items.
                                    reader.beginArray()
                                    while (reader.hasNext()) out += elemAdapter.read(reader)
                                    reader.endArray()
                                } else reader.skipValue()
                                "total" -> if (reader.peek() == JsonToken.NULL) {
                                    reader.nextNull()
                                    total = null
                                } else total = reader.nextInt()
                                else -> reader.skipValue()
                            }
                        }
                        reader.endObject()
                        return total
                    }
                    else -> {
                        // Strings, numbers or booleans under data are discarded.
                        reader.skipValue()   // 其它
                        return null
                    }
                }
            }
        }
        // Unchecked cast; the adapter builds HBListResp<Any?> whose items come from itemAdapter.
        return adapter as TypeAdapter<T>
    }
}
