/*
 * Builds one Retrofit client for the admin portal and turns service interfaces into
 * implementations through createRetrofitService. The client is built on first use from a copy of
 * HttpManager.normalClient, extended with a 30-second call timeout, basic logging and a 401
 * handler. HttpManager must therefore be initialized first, which BaseApplication does in
 * onCreate. Responses are parsed as JSON with a default Gson converter.
 */
package com.dorrito.faceauthentication.network

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.homecare.season.utils.BasePreferencesManager
import com.dorrito.faceauthentication.baseclasses.BaseApplication
import com.dorrito.faceauthentication.ui.login.LoginActivity
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    private val gson: Gson =
        GsonBuilder().excludeFieldsWithoutExposeAnnotation().setLenient().create()

    /**
     * BASIC logs only request and response lines, with no headers or bodies.
     */
    private val interceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    private fun <S> createService(serviceClass: Class<S>): S {
        return RetrofitObj.client.create(serviceClass)
    }

    /**
     * Sets the same Basic Authorization header on every request that passes through it, replacing
     * any existing value.
     */
    class BasicAuthInterceptor(user: String, password: String) : Interceptor {
        private val credentials: String = Credentials.basic(user, password)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val authenticatedRequest = request.newBuilder()
                .header("Authorization", credentials).build()
            return chain.proceed(authenticatedRequest)
        }
    }

    private object RetrofitObj {
        val client: Retrofit = Retrofit.Builder()
            .baseUrl("https://portal.example/Admin/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                HttpManager.normalClient
                    .newBuilder()
                    .callTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(UnauthorizedInterceptor())
                    .build()
            )
            .build()
    }

    /**
     * On a 401 response it opens LoginActivity as a fresh task and clears stored preferences,
     * unless the request carried Skip-Auth: true. The response is still returned to the caller
     * unchanged.
     */
    class UnauthorizedInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)
            if (request.header("Skip-Auth") != "true") {
                if (response.code == 401) {
                    val intent = Intent(BaseApplication.applicationContext(), LoginActivity::class.java)
                    // NEW_TASK is needed to start an activity from the application context.
                    // CLEAR_TASK drops the existing back stack, so back navigation cannot return
                    // to the earlier screens.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    BaseApplication.applicationContext().startActivity(intent)

                    BasePreferencesManager.clearPref()
                }
            }
            return response
        }
    }

    @JvmStatic
    fun <S> createRetrofitService(serviceClass: Class<S>): S {
        return createService(serviceClass)
    }
}
