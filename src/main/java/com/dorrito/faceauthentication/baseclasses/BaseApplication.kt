/*
 * Sets up app-wide state when the process starts by recording itself as the shared instance and
 * then initializing the HTTP and preference managers with itself as context.
 */
package com.dorrito.faceauthentication.baseclasses

import android.app.Application
import android.content.Context
import com.homecare.season.utils.BasePreferencesManager
import com.dorrito.faceauthentication.network.HttpManager

class BaseApplication : Application() {

        var mContext: Context? = null

        companion object {
            /**
             * Assigned in onCreate; calling applicationContext() before that throws, because the
             * lateinit is still unassigned.
             */
            lateinit var instance: BaseApplication
            fun applicationContext() = instance.applicationContext
        }

        override fun onCreate() {
            super.onCreate()
            instance = this
            mContext = this

            HttpManager.initialize(this)
            BasePreferencesManager.initialize(this)
        }



}
