/*
 * Thin wrapper over one private SharedPreferences file named after the package.
 */
package com.homecare.season.utils

import android.content.Context
import android.content.SharedPreferences

object BasePreferencesManager {

    private lateinit var preferences: SharedPreferences

    /**
     * Must run before any other call, or the lateinit field throws; calling again just reopens the
     * file.
     */
    fun initialize(context: Context) {
        preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun clearPref() {
        preferences.edit().clear().apply()
    }
}
