/*
 * Runs the login and token requests from LoginRepository on viewModelScope and reports their
 * results through LiveData fields that the screen observes. Each request sets showLoader to true,
 * waits for a Resource, clears the loader, and then posts either the model to successData or
 * successTokenData, or a text to showMessage. An exception thrown inside either coroutine goes to
 * exceptionHandler, which only clears the loader, so no message is shown in that case. All updates
 * use postValue, so observers get them later on the main thread, and rapid posts may arrive only
 * as the latest value.
 */
package com.dorrito.faceauthentication.ui.login.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.home.data.TokenModel
import com.dorrito.faceauthentication.ui.login.LoginRepository
import com.dorrito.faceauthentication.ui.login.data.model.LoginModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class LoginVM(private var repository: LoginRepository) : ViewModel() {
    val successData by lazy { MutableLiveData<LoginModel>() }
    val showLoader by lazy { MutableLiveData<Boolean>() }
    val showMessage by lazy { MutableLiveData<String>() }
    val successTokenData by lazy { MutableLiveData<TokenModel>() }
    /**
     * Catches what the launched coroutines throw, for example the null assertion on a missing
     * message, and only hides the loader.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> handleError() }

    fun userApi(context: Context, username: String, password: String,token : String) {
        viewModelScope.launch(exceptionHandler) {
            synchronized(showLoader) {
                showLoader.postValue(true)
            }
            val resource = repository.userAuth(username, password,token)
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    // Login succeeds only on a body code of 200. A null body gives a null code and
                    // falls to the else branch, where the assertion throws and exceptionHandler
                    // takes over.
                    if(resource.data?.code==200) {
                        handleSuccessData(resource.data, context)
                    }else{
                        showErrorMessage(resource.data?.message!!)
                    }

                }

                else -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    // A failed Resource with no message only hides the loader and shows nothing.
                    resource.message?.let { showErrorMessage(it) }
                }
            }
        }
    }


    fun getToken(context: Context) {
        viewModelScope.launch(exceptionHandler) {
            synchronized(showLoader) {
                showLoader.postValue(true)
            }
            val resource = repository.getToken()
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    // The token is passed on only if the body and its status are non-null;
                    // otherwise nothing more is posted.
                    handleSuccessTokenData(resource.data, context)
                }

                else -> {
                    synchronized(showLoader) {
                        showLoader.postValue(false)
                    }
                    resource.message?.let { showErrorMessage(it) }
                }
            }
        }
    }


    private fun handleSuccessTokenData(data: TokenModel?, context: Context) {

        // A null body or a null status posts nothing, and the loader has already been cleared by
        // the caller.
        if (data?.status != null) {
            when (data) {
                null -> try {
                    handleError()
                } catch (ex: java.lang.Exception) {
                }
                else -> {
                    synchronized(successTokenData) {
                        successTokenData.postValue(data)
                    }

                }
            }
        }
    }


    private fun handleSuccessData(data: LoginModel?, context: Context) {

        // userApi already checks for code 200, so this branch runs only when the body also has a
        // non-null status.
        if (data?.status != null) {
            when (data.code) {
                200 -> {
                    synchronized(successData) {
                        successData.postValue(data)
                    }
                }
                else -> {
                    try {
                        showErrorMessage(data.message!!)
                    }  catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }


    private fun handleError() {
        synchronized(showLoader) {
            showLoader.postValue(false)
        }

    }

    /**
     * Hides the loader before posting the text, so the screen never shows both at once from this
     * path.
     */
    private fun showErrorMessage(message: String) {
        synchronized(showLoader) {
            showLoader.postValue(false)
        }
        synchronized(showMessage) {
            showMessage.postValue(message)
        }
    }


    class Factory(private val repository: LoginRepository) :
        ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds a LoginVM with the factory's repository, cast to
         * the requested type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LoginVM(repository) as T
        }
    }
}
