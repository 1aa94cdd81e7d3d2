/*
 * Runs three repository requests on viewModelScope (token fetch, face-authentication status send
 * and status check) and publishes their outcomes through LiveData fields that the UI observes.
 * Each request sets showLoader to true before its suspend repository call and back to false on the
 * success and failure branches. Successful data goes to a per-request LiveData and failure text
 * goes to showMessage. A shared CoroutineExceptionHandler turns any thrown exception into
 * handleError, which only clears the loader. Factory builds the model around a HomeRepository.
 */
package com.dorrito.faceauthentication.ui.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.home.data.CheckAuthStatusModel
import com.dorrito.faceauthentication.ui.home.data.FaceSyncModel
import com.dorrito.faceauthentication.ui.home.data.TokenModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HomeViewModel(private var repository: HomeRepository) : ViewModel() {

    /**
     * Lazy delegates create each LiveData on first access. postValue hands the value to the main
     * thread, and if several posts arrive before it runs, observers receive only the last one.
     */
    val successTokenData: MutableLiveData<TokenModel> by lazy { MutableLiveData() }
    val successDataFaceAuth: MutableLiveData<FaceSyncModel> by lazy { MutableLiveData() }
    val successDataFaceAuthStatusCheck: MutableLiveData<CheckAuthStatusModel> by lazy { MutableLiveData() }

    val showLoader: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val showMessage: MutableLiveData<String> by lazy { MutableLiveData() }

    val insideFence = MutableLiveData<Boolean>()

    /**
     * Catches exceptions that escape the launched coroutines, including a NullPointerException
     * from the `!!` calls below. It hides the loader but posts no message.
     */
    val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { context, throwable ->
            handleError()
        }


    fun getToken(context: Context) {
        viewModelScope.launch(exceptionHandler) {
            // Posting under the LiveData's own monitor makes posts from different callers to the
            // same field take turns.
            synchronized(showLoader) {
                showLoader.postValue(true)
            }
            val response = repository.getToken()
            when (response.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    handleSuccessTokenData(response.data, context)
                }
                else -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    // A failed response with a null message only clears the loader, so the UI sees
                    // no text.
                    response.message?.let { showErrorMessage(it) }
                }
            }
        }
    }

    fun sendFaceAuthenticationStatus(context: Context, jsonObject: JsonObject,authToken: String) {
        viewModelScope.launch(exceptionHandler) {
            synchronized(showLoader) {
                showLoader.postValue(true)
            }
            val response = repository.sendFaceAuthenticationStatus(jsonObject, authToken)
            when (response.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    // When data itself is null, `data?.statusCode` is null rather than 200, so
                    // control goes to the else branch. There `message!!` throws, and the exception
                    // handler then clears the loader.
                    if (response.data?.statusCode == 200) {
                        handleSuccessDataFaceAuth(response.data, context)
                    } else {
                        showErrorMessage(response.data?.message!!)
                    }
                }
                else -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    response.message?.let { showErrorMessage(it) }
                }
            }
        }
    }


    fun checkFaceAuthenticationStatus(
        context: Context,
        jsonObject: JsonObject,
        authToken: String
    ) {
        viewModelScope.launch(exceptionHandler) {
            synchronized(showLoader) {
                showLoader.postValue(true)
            }
            val response = repository.checkFaceAuthenticationStatus(jsonObject, authToken)
            when (response.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    // Same flow as the send request: status code 200 publishes through the
                    // handler, and any other code shows the body's message.
                    if (response.data?.statusCode == 200) {
                        handleSuccessDataAuthStatus(response.data, context)
                    } else {
                        showErrorMessage(response.data?.message!!)
                    }
                }
                else -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    response.message?.let { showErrorMessage(it) }
                }
            }
        }
    }

    private fun handleSuccessTokenData(data: TokenModel?, context: Context) {
        // Data is posted only when its status field is non-null. With a null status nothing is
        // posted and the loader keeps its current value.
        if (data?.status != null) {
            if (data != null) {
                synchronized(successTokenData) {
                    successTokenData.postValue(data)
                }
            } else {
                try {
                    handleError()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun handleSuccessDataFaceAuth(
        data: FaceSyncModel?,
        context: Context
    ) {
        // The status code is tested again here. For example, status "ok" with code 200 is posted,
        // while status "ok" with code 500 only clears the loader.
        if (data?.status != null) {
            if (data?.statusCode == 200) {
                if (data != null) {
                    synchronized(successDataFaceAuth) {
                        successDataFaceAuth.postValue(data)
                    }
                } else {
                    handleError()
                }
            } else {
                try {
                    handleError()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun handleSuccessDataAuthStatus(
        data: CheckAuthStatusModel?,
        context: Context
    ) {
        // Mirrors handleSuccessDataFaceAuth, but publishes to successDataFaceAuthStatusCheck.
        if (data?.status != null) {
            if (data?.statusCode == 200) {
                if (data != null) {
                    synchronized(successDataFaceAuthStatusCheck) {
                        successDataFaceAuthStatusCheck.postValue(data)
                    }
                } else {
                    handleError()
                }
            } else {
                try {
                    handleError()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Used by the exception handler and the success handlers. It leaves showMessage untouched, so
     * these failures show no text.
     */
    internal fun handleError() {
        synchronized(showLoader) {
            showLoader.postValue(false)
        }
    }


    /**
     * Clears the loader before posting the text, so a message never appears while the loader is
     * still shown.
     */
    private fun showErrorMessage(message: String) {
        synchronized(showLoader) {
            showLoader.postValue(false)
        }
        synchronized(showMessage) {
            showMessage.postValue(message)
        }
    }

    /**
     * Returns a HomeViewModel whatever modelClass is requested, using an unchecked cast to T.
     */
    class Factory(private val repository: HomeRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T
        {
            return HomeViewModel(repository) as T
        }
    }

}
