package com.dorrito.faceauthentication.network

import android.content.Context
import okhttp3.OkHttpClient

object HttpManager {

    /**
     * The base client; RetrofitHelper and RetrofitHelperForFace add their own timeouts and
     * interceptors to copies of it.
     */
    lateinit var normalClient: OkHttpClient

    fun initialize(context: Context) {
        // Screens call this again, so the client is built only once.
        if (!::normalClient.isInitialized) {
            normalClient = OkHttpClient.Builder().build()
        }
    }
}
