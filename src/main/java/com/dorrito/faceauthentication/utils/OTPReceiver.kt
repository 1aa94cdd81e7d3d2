/*
 * Only declares the callback for a received SMS message or a timeout.
 */
package com.dorrito.faceauthentication.utils

class OTPReceiver {

    interface SmsListener {
        fun onSmsReceived(message: String)
        fun onSmsTimeOut()
    }
}
