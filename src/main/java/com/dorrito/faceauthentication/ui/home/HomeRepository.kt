/*
 * Wraps the three face-authentication calls of HomeService in suspend functions that run on the IO
 * dispatcher and turn each Retrofit Response into a Resource. Every call takes the same path: it
 * invokes the service and returns success with the body when the status is 2xx and a body is
 * present. Otherwise it returns an error with no data, and any thrown exception becomes an error
 * carrying its message. getToken builds its own credential body, while the other two take a body
 * and an Authorization header value from the caller.
 */
package com.dorrito.faceauthentication.ui.home

import com.google.gson.JsonObject
import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.home.data.CheckAuthStatusModel
import com.dorrito.faceauthentication.ui.home.data.FaceSyncModel
import com.dorrito.faceauthentication.ui.home.data.TokenModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class HomeRepository(private val service: HomeService) {

    /**
     * Network calls run on Dispatchers.IO so that a caller on the main thread is not blocked while
     * the request is in flight.
     */
    private fun getNetworkIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    suspend fun sendFaceAuthenticationStatus(
        jsonObject: JsonObject,
        authToken: String
    ): Resource<FaceSyncModel> {

        return withContext(getNetworkIODispatcher()) {
            try {
                val response: Response<FaceSyncModel> =
                        service.sendFaceAuthenticationStatus(
                            jsonObject,
                            authToken
                        )
                // A 2xx reply with a null body also counts as failure, so a success Resource
                // always holds a non-null model.
                if (response.isSuccessful && response.body() != null) {
                    Resource.success(response.body()!!)
                } else {
                    response.errorBody()
                    Resource.error("", null)
                }
            } catch (e: Exception) {
                // Network and JSON-parsing exceptions end up here as an error Resource with no
                // data; its message is null when the exception has none.
                Resource.error(e.message, null)
            }
        }
    }

    suspend fun getToken(): Resource<TokenModel> {

        return withContext(getNetworkIODispatcher()) {
            try {
                // The credentials go in the request body as a JSON object with username and
                // password properties.
                val jsonObject = JsonObject()


                jsonObject.addProperty("username", "YOUR_USERNAME")
                jsonObject.addProperty("password", "YOUR_PASSWORD")

                val response: Response<TokenModel> =
                    service.getToken(
                        jsonObject
                    )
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


    suspend fun checkFaceAuthenticationStatus(
        jsonObject: JsonObject,
        authToken: String
    ): Resource<CheckAuthStatusModel> {

        return withContext(getNetworkIODispatcher()) {
            try {
                val response: Response<CheckAuthStatusModel> =
                        service.checkFaceAuthenticationStatus(
                            jsonObject,
                            authToken

                        )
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


}
