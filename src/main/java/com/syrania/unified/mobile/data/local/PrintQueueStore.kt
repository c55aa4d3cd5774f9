/*
 * Persists a newest-first queue of pending print jobs, capped at thirty, as one Gson JSON envelope
 * in private SharedPreferences. enqueue and delete each read the whole queue through list(),
 * change it in memory and write the full envelope back. summary reads that same string. Unparsable
 * data is treated as an empty queue.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object PrintQueueStore {

    private const val SP = "hb_print_queue"

    private const val KEY_ROWS = "rows"

    private const val MAX_ROWS = 30

    private val gson = Gson()

    private fun sp(): SharedPreferences {

        return HBApplication.appContext.getSharedPreferences(

            SP,

            Context.MODE_PRIVATE

        )

    }

    fun list(): List<PrintQueueEntry> {

        val raw = sp().getString(KEY_ROWS, "").orEmpty()

        if (raw.isBlank()) return emptyList()

        return runCatching {

            gson.fromJson(

                raw,

                PrintQueueEnvelope::class.java

            ).rows

        }.getOrDefault(emptyList())

    }

    fun enqueue(

        name: String,

        template: String,

        content: String,

        paperWidth: Int,

        charsetName: String,

        autoCut: Boolean

    ): List<PrintQueueEntry> {

        val safeContent = content.trim()

        // Content that is blank after trimming adds nothing: the current queue is returned and
        // nothing is written.
        if (safeContent.isBlank()) {

            return list()

        }

        val createdAt = System.currentTimeMillis()

        // A blank name, template or charset, after trimming, falls back to a fixed default.
        // content is already trimmed.
        val row = PrintQueueEntry(

            id = "print_queue_$createdAt",

            name = name.trim().ifBlank { "待打印任务" },

            template = template.trim().ifBlank { "custom" },

            content = safeContent,

            paperWidth = paperWidth,

            charsetName = charsetName.trim().ifBlank { "GBK" },

            autoCut = autoCut,

            createdAt = createdAt

        )

        // The new row goes first. With 30 queued rows, the oldest is dropped to keep the cap.
        val all = listOf(row)

            .plus(list())

            .take(MAX_ROWS)

        sp().edit()

            .putString(

                KEY_ROWS,

                gson.toJson(

                    PrintQueueEnvelope(all)

                )

            )

            .apply()

        return all

    }

    /**
     * Removes every row whose id matches. An unknown id still rewrites the unchanged list and
     * returns it.
     */
    fun delete(id: String): List<PrintQueueEntry> {

        val rows = list()

            .filterNot {

                it.id == id

            }

        sp().edit()

            .putString(

                KEY_ROWS,

                gson.toJson(

                    PrintQueueEnvelope(rows)

                )

            )

            .apply()

        return rows

    }

    fun summary(): PrintQueueSummary {

        val rows = list()

        return PrintQueueSummary(

            total = rows.size,

            latestAt = rows.maxOfOrNull {

                // An empty queue gives a latestAt of 0.
                it.createdAt

            } ?: 0L

        )

    }

    fun clear() {

        sp().edit()

            .remove(KEY_ROWS)

            .apply()

    }

}
