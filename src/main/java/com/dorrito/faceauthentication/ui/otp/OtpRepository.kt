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

class OtpRepository (private val validate: OtpService) {
    private val networkIODispatcher: CoroutineDispatcher get() = Dispatchers.IO
    suspend fun generateOTP(username: String, mobileNo: String, userId: String): Resource<OTPStatusModel> = withContext(networkIODispatcher) {
        try {

            var jsonObject = JsonObject()
            jsonObject.addProperty("username", username)
            jsonObject.addProperty("mobileNo", mobileNo)
            jsonObject.addProperty("userId", userId)
            val response = validate.generateOTP(jsonObject)
            if (response.isSuccessful && response.body() != null) {
                Resource.success(response.body()!!)
            } else {
                val reader = response.errorBody()?.string()
                val mError: String = if (response.errorBody() != null) {
                    val jObjError = JSONObject(reader)
                    val msg = jObjError.getString("message")
                    jObjError.getString("message")
                } else {
                    ""
                }
                Resource.error(mError, null)
            }
        } catch (e: Exception) {
            Resource.error(e.message, null)
        }
    }

    suspend fun verifyOTP(username: String, txn: String, otp: String, token: String): Resource<OTPStatusModel> = withContext(networkIODispatcher) {
        try {

            // Values are Base64-encoded and prefixed with five random characters
            val username = Base64.getEncoder().encodeToString(username.toByteArray( charset("UTF-8")))
            val str = Constants.getRandomString(5)
            val mData = str + username
            val OTPEncrypted = Base64.getEncoder().encodeToString(otp.toByteArray( charset("UTF-8")))
            val str1 = Constants.getRandomString(5)
            val otpData = str1 + OTPEncrypted
            var jsonObject = JsonObject()
            jsonObject.addProperty("username", mData)
            jsonObject.addProperty("txn", txn)
            jsonObject.addProperty("otp", otpData)
            val response = validate.verifyOTP(jsonObject, token)
            if (response.isSuccessful && response.body() != null) {
                Resource.success(response.body()!!)
            } else {
                val reader = response.errorBody()?.string()
                val mError: String = if (response.errorBody() != null) {
                    val jObjError = JSONObject(reader)
                    val msg = jObjError.getString("message")
                    jObjError.getString("message")
                } else {
                    ""
                }
                Resource.error(mError, null)
            }
        } catch (e: Exception) {
            Resource.error(e.message, null)
        }
    }

    suspend fun resendOTP(username: String, password: String, token: String): Resource<LoginModel> = withContext(networkIODispatcher) {
        try {

            // Values are Base64-encoded and prefixed with five random characters
            val username = Base64.getEncoder().encodeToString(username.toByteArray( charset("UTF-8")))
            val str = Constants.getRandomString(5)
            val mData = str + username
            val encrypted = Base64.getEncoder().encodeToString(password.toByteArray( charset("UTF-8")))
            val str1 = Constants.getRandomString(5)
            val passwordData = str1 + encrypted
            var jsonObject = JsonObject()
            jsonObject.addProperty("username", mData)
            jsonObject.addProperty("password", passwordData)
            val response = validate.userLogin(jsonObject, token)
            if (response.isSuccessful && response.body() != null) {
                Resource.success(response.body()!!)
            } else {
                response.errorBody()
                Resource.error("", null)
            }
        } catch (e: Exception) {
            Resource.error(e.message, null)
        }
    }
}
