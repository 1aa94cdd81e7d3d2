/*
 * Runs three OTP operations (generate, verify and resend) through OtpRepository on viewModelScope
 * and exposes their outcomes as LiveData for a screen to observe. Each call sets showLoader to
 * true and calls the repository. When the call returns, it sets showLoader to false and then
 * either passes the response to a private handler, which posts it to that operation's own success
 * LiveData, or posts text to showMessage. Every LiveData is written with postValue, so the writes
 * work off the main thread. The shared exceptionHandler hides the loader if a launched coroutine
 * throws.
 */
package com.dorrito.faceauthentication.ui.otp

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.homecare.season.network.Resource
import com.dorrito.faceauthentication.ui.login.data.model.LoginModel
import com.dorrito.faceauthentication.ui.otp.data.OTPStatusModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class OTPVM(private var repository: OtpRepository) : ViewModel() {
    /**
     * Gets a value only when the response has a non-null status and a statusCode of 200. Otherwise
     * observers receive nothing here.
     */
    val generateOTPSuccessData by lazy { MutableLiveData<OTPStatusModel>() }

    val verifyOTPSuccessData by lazy { MutableLiveData<OTPStatusModel>() }

    /**
     * Resend returns a LoginModel rather than an OTPStatusModel, so its success test reads code
     * instead of statusCode.
     */
    val successDataResendOTP by lazy { MutableLiveData<LoginModel>() }

    /**
     * postValue delivers later on the main thread, so a true quickly followed by false may reach
     * observers only as false.
     */
    val showLoader by lazy { MutableLiveData<Boolean>() }

    val showMessage by lazy { MutableLiveData<String>() }

    /**
     * Catches anything thrown inside the three launches. The error itself is dropped, and only the
     * loader is hidden; no message is shown.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, error -> handleError() }

    fun generateOTP(
        context: Context,
        username: String,
        mobileNo: String,
        userId: String
    ) {
        // Because of the exception handler, a throwing repository call ends with the loader hidden
        // instead of failing the app.
        viewModelScope.launch(exceptionHandler) {
            synchronized(showLoader) { showLoader.postValue(true) } // show progress dialog
            val result = repository.generateOTP(username, mobileNo, userId)
            when (result.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) { showLoader.postValue(false) } // hide progress dialog
                    // For example, SUCCESS with statusCode 404 and message "Invalid" posts
                    // "Invalid" to showMessage, while statusCode 200 goes on to the handler.
                    if (result.data != null && result.data.statusCode == 200) {
                        handleGenerateOTPSuccessData(result.data, context)
                    } else {
                        showErrorMessage(result.data?.message!!)
                    }
                }
                else -> {
                    synchronized(showLoader) { showLoader.postValue(false) } // hide progress dialog
                    // A failed Resource without a message only hides the loader, so the screen
                    // gets no text.
                    result.message?.let { showErrorMessage(it) }
                }
            }
        }
    }


    fun verifyOTP(
        context: Context,
        username: String,
        txn: String,
        otp: String,
        token: String,
    ) {
        viewModelScope.launch(exceptionHandler) {
            synchronized(showLoader) { showLoader.postValue(true) } // show progress dialog
            val result = repository.verifyOTP(username, txn, otp, token)
            when (result.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) { showLoader.postValue(false) } // hide progress dialog
                    if (result.data != null && result.data.statusCode == 200) {
                        handleVerifyOTPSuccessData(result.data, context)
                    } else {
                        showErrorMessage(result.data?.message!!)
                    }
                }
                else -> {
                    synchronized(showLoader) { showLoader.postValue(false) } // hide progress dialog
                    result.message?.let { showErrorMessage(it) }
                }
            }
        }
    }

    fun resendOTP(
        context: Context,
        username: String,
        password: String,
        token: String
    ) {
        viewModelScope.launch(exceptionHandler) {
            synchronized(showLoader) { showLoader.postValue(true) } // show progress dialog
            val result = repository.resendOTP(username, password, token)
            when (result.status) {
                Resource.Status.SUCCESS -> {
                    synchronized(showLoader) { showLoader.postValue(false) } // hide progress dialog
                    // The check uses code because LoginModel carries its own result field, unlike
                    // the other two responses.
                    if (result.data != null && result.data.code == 200) {
                        handleResendOTPSuccessData(result.data, context)
                    } else {
                        showErrorMessage(result.data?.message!!)
                    }
                }
                else -> {
                    synchronized(showLoader) { showLoader.postValue(false) } // hide progress dialog
                    result.message?.let { showErrorMessage(it) }
                }
            }
        }
    }

    private fun handleResendOTPSuccessData(data: LoginModel?, context: Context) {
        // If status is null, nothing is posted: no success data and no message. The caller has
        // already hidden the loader.
        if (data?.status != null) {
            if (data.code == 200)
                if (data != null) {
                    synchronized(successDataResendOTP) { successDataResendOTP.postValue(data) }
                } else {
                    handleError()
                }
            else {
                try {
                    handleError()
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Uses the same gate as the resend handler but tests statusCode and feeds
     * generateOTPSuccessData.
     */
    private fun handleGenerateOTPSuccessData(data: OTPStatusModel?, context: Context) {
        if (data?.status != null) {
            if (data.statusCode == 200)
                if (data != null) {
                    synchronized(generateOTPSuccessData) { generateOTPSuccessData.postValue(data) }
                } else {
                    handleError()
                }
            else {
                try {
                    handleError()
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Mirrors the generate handler but publishes to verifyOTPSuccessData.
     */
    private fun handleVerifyOTPSuccessData(data: OTPStatusModel?, context: Context) {
        if (data?.status != null) {
            if (data.statusCode == 200)
                if (data != null) {
                    synchronized(verifyOTPSuccessData) { verifyOTPSuccessData.postValue(data) }
                } else {
                    handleError()
                }
            else {
                try {
                    handleError()
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Only hides the loader and posts no message. Paths that need to show text use
     * showErrorMessage instead.
     */
    fun handleError() {
        synchronized(showLoader) { showLoader.postValue(false) } // hide progress dialog
    }

    /**
     * Hides the loader and posts the text together, so every path that shows a message also ends
     * the progress state.
     */
    private fun showErrorMessage(message: String) {
        synchronized(showLoader) { showLoader.postValue(false) }
        synchronized(showMessage) { showMessage.postValue(message) }
    }

    /**
     * Ignores modelClass and always builds an OTPVM with the given repository. It must only be
     * asked for OTPVM, because the unchecked cast fails where the result is used as any other
     * class.
     */
    class Factory(private val repository: OtpRepository) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return OTPVM(repository) as T
        }
    }
}
