package com.syrania.unified.mobile.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

private var store: DataStore<Preferences>? = null

/** 进程内唯一的偏好 DataStore（filesDir/hb_prefs.preferences_pb） */
val Context.dataStore: DataStore<Preferences>
    get() = synchronized(File::class) {
        store ?: PreferenceDataStoreFactory.create { File(applicationContext.filesDir, "hb_prefs.preferences_pb") }
            .also { store = it }
    }
