/*
 * Builds a second Retrofit client, for the verification service, which parses responses as XML
 * through SimpleXmlConverterFactory instead of JSON. Like RetrofitHelper, the client is built on
 * first use from a copy of HttpManager.normalClient with a 30-second call timeout and basic
 * logging. HttpManager must therefore be initialized before the first service is requested.
 */
package com.dorrito.faceauthentication.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

object RetrofitHelperForFace {

    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().setLenient().create()
    private val interceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    private fun <S> createService(serviceClass: Class<S>): S {
        return RetrofitObj.client.create(serviceClass)
    }

    /**
     * Sets a Basic Authorization header built from the given user and password on each request,
     * replacing any existing value.
     */
    class BasicAuthInterceptor(user: String, password: String): Interceptor {

        private val credentials: String = Credentials.basic(user, password)

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val authenticatedRequest = request.newBuilder()
                .header("Authorization", credentials).build()
            return chain.proceed(authenticatedRequest)
        }

    }

    private object RetrofitObj {
        /**
         * The base URL ends in a slash, which Retrofit requires so that relative endpoint paths
         * are appended to it.
         */
        val client: Retrofit = Retrofit.Builder()
            .baseUrl("https://verify.example/prodfmr/auaservice/")
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .client(
                HttpManager.normalClient
                    .newBuilder()
                    .callTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .addInterceptor(UnauthorizedInterceptor())
                    .build()
            ).build()
    }

    /**
     * Proceeds with the request and returns the response as received, whatever its status code.
     */
    class UnauthorizedInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {

            val  response = chain.proceed(chain.request())

            if (response.code == 500) {

            }
            return response
        }
    }

    /**
     * Each call creates a new service implementation backed by the single shared Retrofit client.
     */
    @JvmStatic
    fun <S> createRetrofitService(serviceClass: Class<S>): S {
        return createService(serviceClass)
    }
}
