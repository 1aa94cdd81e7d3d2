/*
 * Declares the Retrofit endpoints for the login flow; both are POSTs with a JSON body and a
 * "Skip-Auth: true" header. getToken returns a TokenModel, and userLogin also sends the given
 * string as the Authorization header and returns a LoginModel.
 */
package com.dorrito.faceauthentication.ui.login

import com.google.gson.JsonObject
import com.dorrito.faceauthentication.ui.home.data.TokenModel
import com.dorrito.faceauthentication.ui.login.data.model.LoginModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginService {
    @POST("api/FaceAuth/generateToken")
    @Headers("Skip-Auth: true")
    suspend fun getToken(
        @Body jsonObject: JsonObject
    ): Response<TokenModel>


    @POST("api/FaceAuth/login")
    @Headers("Skip-Auth: true")
    suspend fun userLogin(
        @Body jsonObject: JsonObject?,
        @Header("Authorization") authToken: String
    ): Response<LoginModel>

}
