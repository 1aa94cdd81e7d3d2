/*
 * Shows the OTP verification screen by inflating activity_otpverify when the activity is created,
 * and does nothing else.
 */
package com.dorrito.faceauthentication.ui.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorrito.faceauthentication.R

class OTPVerify : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otpverify)
    }
}
