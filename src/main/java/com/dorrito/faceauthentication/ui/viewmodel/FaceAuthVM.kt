/*
 * Runs an auth request through FaceAuthRepo in viewModelScope and reports the outcome through
 * three LiveData fields. showLoader is set true at the start and false on any failure path.
 * successData receives the response text, and showMessage receives an error message when one
 * exists. All updates use postValue, so observers receive them on the main thread. Exceptions that
 * escape the coroutine go to exceptionHandler, which only clears the loader.
 */
package com.dorrito.faceauthentication.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.repo.FaceAuthRepo
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class FaceAuthVM(private var repository: FaceAuthRepo) : ViewModel() {



    /**
     * Lets ViewModelProvider build this view model with a repository argument; the cast is
     * unchecked because a FaceAuthVM is returned whatever class is requested.
     */
    class Factory(private val repository: FaceAuthRepo) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FaceAuthVM(repository) as T
        }
    }

    val successData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val showLoader: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val showMessage: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val exceptionHandler: CoroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            handleError()
        }
    }

   fun userAuth(context: Context, req :String) {
        viewModelScope.launch(exceptionHandler) {
            // postValue can be called from any thread. If several posts arrive before the main
            // thread runs, only the last value is delivered.
            synchronized(showLoader) { showLoader.postValue(true) }

            val result = repository.userAuth(  req)
            // A SUCCESS result with null data is handled as an error but shows no message. Any
            // other status hides the loader and posts the message only if it is non-null.
            when (result.status) {
                Resource.Status.SUCCESS -> {
                    if (result.data != null) {
                        handleSuccessData(result.data,context)
                    } else {
                        synchronized(showLoader) { showLoader.postValue(false) }
                        handleError()
                    }
                }
                else -> {
                    synchronized(showLoader) { showLoader.postValue(false) }
                    result.message?.let { showErrorMessage(it) }
                }
            }
        }
    }

    private fun handleSuccessData(data : String,context: Context) {
        synchronized(successData) { successData.postValue(data) }
    }

    private fun handleError() {
        synchronized(showLoader) { showLoader.postValue(false) }
    }



    private fun showErrorMessage(message: String) {
        synchronized(showLoader) { showLoader.postValue(false) }
        synchronized(showMessage) { showMessage.postValue(message) }
    }
}
