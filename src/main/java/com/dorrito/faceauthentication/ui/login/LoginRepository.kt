/*
 * Turns the two login endpoints into suspend calls that run on the IO dispatcher and report every
 * outcome as a Resource instead of throwing. getToken posts a fixed username and password to fetch
 * a TokenModel. userAuth sends the user's encoded credentials with a token passed in by the
 * caller, and returns a LoginModel.
 */
package com.dorrito.faceauthentication.ui.login

import com.google.gson.JsonObject
import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.home.data.TokenModel
import com.dorrito.faceauthentication.ui.login.data.model.LoginModel
import com.dorrito.faceauthentication.utils.Constants
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginRepository(private val service: LoginService) {
    suspend fun userAuth(username: String, password: String, token: String): Resource<LoginModel> {
        return withContext(networkIODispatcher) {
            try {

                // Credentials are sent Base64-encoded with a 5-character random prefix
                val usernameBytes = username.toByteArray(Charset.forName("UTF-8"))
                val encodedUsername: String = Base64.getEncoder().encodeToString(usernameBytes)
                // For example "ab" encodes to "YWI=", so usernameData is the getRandomString(5)
                // output followed by "YWI=".
                val usernameData = Constants.getRandomString(5) + encodedUsername



                val passwordBytes = password.toByteArray(Charset.forName("UTF-8"))
                val encodedPassword: String = Base64.getEncoder().encodeToString(passwordBytes)
                // The password makes its own getRandomString call, so its prefix is drawn
                // separately from the username's.
                val passwordData = Constants.getRandomString(5) + encodedPassword
                val jsonObject = JsonObject().apply {
                    addProperty("username", usernameData)
                    addProperty("password", passwordData)
                }

                val response = service.userLogin(jsonObject, token)
                // Success needs both a 2xx status and a non-null body; a 2xx response with no body
                // goes to the error branch.
                if (response.isSuccessful && response.body() != null) {
                    Resource.success(response.body()!!)
                } else {
                    response.errorBody()
                    Resource.error("", null)
                }
            } catch (ex: Exception) {
                // Any exception, such as a network failure, comes back as an error carrying its
                // message, which may be null.
                Resource.error(ex.message, null)
            }
        }
    }




    suspend fun getToken(): Resource<TokenModel> {
        return withContext(networkIODispatcher) {
            try {
                val jsonObject = JsonObject().apply {
                    // This body holds these literal strings, not anything the user typed.
                    addProperty("username", "FACE_AUTH_USERNAME")
                    addProperty("password", "FACE_AUTH_PASSWORD")
                }

                val response = service.getToken(jsonObject)
                if (response.isSuccessful && response.body() != null) {
                    Resource.success(response.body()!!)
                } else {
                    response.errorBody()
                    Resource.error("", null)
                }
            } catch (ex: Exception) {
                Resource.error(ex.message, null)
            }
        }
    }





    /**
     * This is a getter, so Dispatchers.IO is read on each access rather than stored.
     */
    private val networkIODispatcher: CoroutineDispatcher get() = Dispatchers.IO
}
