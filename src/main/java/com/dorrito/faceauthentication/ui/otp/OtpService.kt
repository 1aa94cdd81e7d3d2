/*
 * Declares the Retrofit endpoints used by OtpRepository, each a suspend POST with a Gson
 * JsonObject body. They return Response wrappers so the caller can inspect the status and error
 * body itself. Each sends a fixed "Skip-Auth: true" header. Paths are relative and are resolved
 * against the client's base URL.
 */
package com.dorrito.faceauthentication.ui.otp

import com.google.gson.JsonObject
import com.dorrito.faceauthentication.ui.login.data.model.LoginModel
import com.dorrito.faceauthentication.ui.otp.data.OTPStatusModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface OtpService {

    /**
     * This is the only call without an Authorization header parameter.
     */
    @Headers("Skip-Auth: true")
    @POST("generateOtp")
    suspend fun generateOTP(@Body jsonObject: JsonObject): Response<OTPStatusModel>

    /**
     * Retrofit sends authToken verbatim, so any scheme prefix must already be part of the string.
     */
    @Headers("Skip-Auth: true")
    @POST("api/FaceAuth/verifyOtp")
    suspend fun verifyOTP(
        @Body jsonObject: JsonObject,
        @Header("Authorization") authToken: String
    ): Response<OTPStatusModel>

    @Headers("Skip-Auth: true")
    @POST("api/FaceAuth/login")
    suspend fun userLogin(
        @Body jsonObject: JsonObject,
        @Header("Authorization") authToken: String
    ): Response<LoginModel>
}
