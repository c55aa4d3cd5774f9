/*
 * Keeps a newest-first log of sent print jobs, capped at twenty, as one Gson-encoded envelope
 * under a single key in private SharedPreferences. Each call to record reads the stored list
 * through list(), puts the new row in front, trims the list and writes the whole envelope back.
 * summary works from the same stored string, and missing or unparsable data reads as an empty
 * list.
 */
package com.syrania.unified.mobile.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.syrania.unified.mobile.HBApplication

object PrintJobHistoryStore {

    private const val SP = "hb_print_job_history"

    private const val KEY_ROWS = "rows"

    private const val MAX_ROWS = 20

    private val gson = Gson()

    private fun sp(): SharedPreferences {

        return HBApplication.appContext.getSharedPreferences(

            SP,

            Context.MODE_PRIVATE

        )

    }

    fun list(): List<PrintJobHistoryEntry> {

        val raw = sp().getString(KEY_ROWS, "").orEmpty()

        // A blank or absent value returns before Gson runs, and a parse failure also yields an
        // empty list through runCatching.
        if (raw.isBlank()) return emptyList()

        return runCatching {

            gson.fromJson(

                raw,

                PrintJobHistoryEnvelope::class.java

            ).rows

        }.getOrDefault(emptyList())

    }

    fun record(

        deviceName: String,

        deviceAddress: String,

        template: String,

        content: String,

        paperWidth: Int,

        charsetName: String,

        autoCut: Boolean,

        result: String

    ): List<PrintJobHistoryEntry> {

        // One timestamp feeds both id and sentAt, so the two always match.
        val now = System.currentTimeMillis()

        val row = PrintJobHistoryEntry(

            id = "print_$now",

            deviceName = deviceName,

            deviceAddress = deviceAddress,

            template = template.ifBlank { "custom" },

            content = content,

            paperWidth = paperWidth,

            charsetName = charsetName,

            autoCut = autoCut,

            result = result,

            sentAt = now

        )

        // Prepending keeps the list newest-first. With 20 stored rows, adding one gives 21, and
        // take keeps the new row plus the 19 newest old ones.
        val all = listOf(row)

            .plus(list())

            .take(MAX_ROWS)

        // apply updates the in-memory preferences at once and persists in the background, so a
        // following list() already sees the new rows.
        sp().edit()

            .putString(

                KEY_ROWS,

                gson.toJson(

                    PrintJobHistoryEnvelope(all)

                )

            )

            .apply()

        return all

    }

    fun summary(): PrintJobHistorySummary {

        val rows = list()

        return PrintJobHistorySummary(

            total = rows.size,

            successCount = rows.count {

                // A row counts as a success when its result contains this marker and as a failure
                // when it contains either of the next two. A row can match neither.
                it.result.contains(

                    "已发送"

                )

            },

            failCount = rows.count {

                it.result.contains("失败") ||

                    it.result.contains("不可用")

            },

            latestAt = rows.maxOfOrNull {

                // On empty history, maxOfOrNull gives null and latestAt becomes 0.
                it.sentAt

            } ?: 0L

        )

    }

    fun clear() {

        sp().edit()

            .remove(KEY_ROWS)

            .apply()

    }

}
