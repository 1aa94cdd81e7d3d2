package com.dorrito.faceauthentication.ui.otp

import com.google.gson.JsonObject
import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.login.data.model.LoginModel
import com.dorrito.faceauthentication.ui.otp.data.OTPStatusModel
import com.dorrito.faceauthentication.utils.Constants
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class OtpRepository (private val service: OtpService) {
    /**
     * A getter rather than a stored value, so it reads Dispatchers.IO on each access; withContext
     * moves the call and the error-body read off the caller's thread.
     */
    private val networkIODispatcher: CoroutineDispatcher get() = Dispatchers.IO
    suspend fun generateOTP(username: String, mobileNo: String, userId: String): Resource<OTPStatusModel> = withContext(networkIODispatcher) {
        try {

            val jsonObject = JsonObject()
            jsonObject.addProperty("username", username)
            jsonObject.addProperty("mobileNo", mobileNo)
            jsonObject.addProperty("userId", userId)
            val response = service.generateOTP(jsonObject)
            // A 2xx response with a null body also falls to the else branch, where Retrofit's
            // errorBody is null, so the result is an error with an empty message.
            if (response.isSuccessful && response.body() != null) {
                Resource.success(response.body()!!)
            } else {
                // The error body stream can be consumed once, so its text is read here and reused
                // below.
                val errorText = response.errorBody()?.string()
                val errorMessage: String = if (response.errorBody() != null) {
                    // Non-JSON text or a missing "message" key throws JSONException, which the
                    // outer catch turns into an error with that exception's message.
                    val errorJson = JSONObject(errorText)
                    errorJson.getString("message")
                } else {
                    ""
                }
                Resource.error(errorMessage, null)
            }
        } catch (e: Exception) {
            // e.message can be null, so the error message passed on may be null.
            Resource.error(e.message, null)
        }
    }

    /**
     * Only username and otp are encoded; txn goes as given and token is placed in the
     * Authorization header.
     */
    suspend fun verifyOTP(username: String, txn: String, otp: String, token: String): Resource<OTPStatusModel> = withContext(networkIODispatcher) {
        try {

            // Values are Base64-encoded and prefixed with five random characters
            val encodedUsername = Base64.getEncoder().encodeToString(username.toByteArray( charset("UTF-8")))
            val usernamePrefix = Constants.getRandomString(5)
            // For example, username "ab" encodes to "YWI=", so with prefix P the sent value is P +
            // "YWI=", nine characters in all.
            val usernameData = usernamePrefix + encodedUsername
            val encodedOtp = Base64.getEncoder().encodeToString(otp.toByteArray( charset("UTF-8")))
            val otpPrefix = Constants.getRandomString(5)
            val otpData = otpPrefix + encodedOtp
            val jsonObject = JsonObject()
            jsonObject.addProperty("username", usernameData)
            jsonObject.addProperty("txn", txn)
            jsonObject.addProperty("otp", otpData)
            val response = service.verifyOTP(jsonObject, token)
            if (response.isSuccessful && response.body() != null) {
                Resource.success(response.body()!!)
            } else {
                val errorText = response.errorBody()?.string()
                val errorMessage: String = if (response.errorBody() != null) {
                    val errorJson = JSONObject(errorText)
                    errorJson.getString("message")
                } else {
                    ""
                }
                Resource.error(errorMessage, null)
            }
        } catch (e: Exception) {
            Resource.error(e.message, null)
        }
    }

    /**
     * Despite the name, this posts the username and password to the login endpoint and returns a
     * LoginModel.
     */
    suspend fun resendOTP(username: String, password: String, token: String): Resource<LoginModel> = withContext(networkIODispatcher) {
        try {

            // Values are Base64-encoded and prefixed with five random characters
            val encodedUsername = Base64.getEncoder().encodeToString(username.toByteArray( charset("UTF-8")))
            val usernamePrefix = Constants.getRandomString(5)
            val usernameData = usernamePrefix + encodedUsername
            val encodedPassword = Base64.getEncoder().encodeToString(password.toByteArray( charset("UTF-8")))
            val passwordPrefix = Constants.getRandomString(5)
            val passwordData = passwordPrefix + encodedPassword
            val jsonObject = JsonObject()
            jsonObject.addProperty("username", usernameData)
            jsonObject.addProperty("password", passwordData)
            val response = service.userLogin(jsonObject, token)
            if (response.isSuccessful && response.body() != null) {
                Resource.success(response.body()!!)
            } else {
                response.errorBody()
                // Any failed or bodiless response yields an error with an empty message, whatever
                // the server sent.
                Resource.error("", null)
            }
        } catch (e: Exception) {
            Resource.error(e.message, null)
        }
    }
}
