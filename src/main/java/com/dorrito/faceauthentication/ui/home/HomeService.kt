/*
 * Declares the Retrofit endpoints for face authentication, all of them POST calls with a JSON
 * body. Each returns the raw Response, so HomeRepository can check the status and body itself.
 */
package com.dorrito.faceauthentication.ui.home

import com.google.gson.JsonObject
import com.dorrito.faceauthentication.ui.home.data.CheckAuthStatusModel
import com.dorrito.faceauthentication.ui.home.data.FaceSyncModel
import com.dorrito.faceauthentication.ui.home.data.TokenModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface HomeService {

    @POST("api/FaceAuth/syncAuthStatus")
    suspend fun sendFaceAuthenticationStatus(
        @Body jsonObject: JsonObject,
        @Header("Authorization") authToken: String
    ): Response<FaceSyncModel>

    /**
     * This is the only endpoint here without an Authorization header.
     */
    @POST("api/FaceAuth/generateToken")
    suspend fun getToken(
        @Body jsonObject: JsonObject
    ): Response<TokenModel>

    @POST("api/FaceAuth/checkFaceAuth")
    suspend fun checkFaceAuthenticationStatus(
        @Body jsonObject: JsonObject,
        @Header("Authorization") authToken: String
    ): Response<CheckAuthStatusModel>




}
