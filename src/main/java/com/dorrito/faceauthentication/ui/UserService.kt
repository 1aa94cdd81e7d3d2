package com.dorrito.faceauthentication.ui

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The authentication service. The Auth XML goes out as the body and the AuthRes XML comes back
 * as it is.
 */
interface UserService {

    @POST("authenticate")
    suspend fun userAuth(@Body body: RequestBody): ResponseBody
}
