/*
 * Wraps a request string in a text/xml body, sends it through UserService on the IO dispatcher,
 * and returns the reply text as a success Resource. Any Exception from building or sending the
 * request comes back as an error Resource instead of being thrown.
 */
package com.dorrito.faceauthentication.ui.repo

import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.UserService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class FaceAuthRepo(private val service: UserService) {

    /**
     * A getter, so Dispatchers.IO is read on each access rather than stored in a field.
     */
    private val networkIODispatcher: CoroutineDispatcher
        get() = Dispatchers.IO



    suspend fun userAuth(req: String): Resource<String> {
        return withContext(networkIODispatcher) {
            try {
                val mediaType: MediaType? = "text/xml".toMediaTypeOrNull()
                val body: RequestBody = RequestBody.create(mediaType, req)
                val responseBody =
                    service.userAuth(
                        body
                    )
                Resource.success(responseBody.string())
            } catch (e: Exception) {
                // e.message can be null, so the error Resource may carry no message; its data is
                // always null.
                Resource.error(e.message, null)
            }
        }
    }

}
