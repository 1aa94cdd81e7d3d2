/*
 * Holds key strings plus small UI and network helpers. showDialog builds a yes/no dialog from
 * layout_exit_dialog_design and calls back into the activity on Yes. The companion offers a
 * connectivity check, a no-internet toast and a random alphanumeric generator.
 */
package com.dorrito.faceauthentication.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.dorrito.faceauthentication.R

class Constants(activity: Activity) {

    interface IDlgListener {
        fun onYes()
    }

    /**
     * Asks a yes/no question. Yes calls the activity's onYes, so the activity must implement
     * IDlgListener; No only closes the dialog.
     */
    fun showDialog(activity: Activity, message: String) {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.layout_exit_dialog_design)
        dialog.findViewById<TextView>(R.id.tvMsg).text = message
        dialog.findViewById<Button>(R.id.btnYes).setOnClickListener {
            // The dialog is dismissed before onYes runs, so a listener that finishes the activity
            // leaves no dialog showing over it. An activity that does not implement IDlgListener
            // fails at the cast with a ClassCastException.
            dialog.dismiss()
            (activity as IDlgListener).onYes()
        }
        dialog.findViewById<Button>(R.id.btnNo).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    companion object {
        const val AUTH_TOKEN = "AUTH_TOKEN"
        const val USER_NAME = "USER_NAME"
        const val USER_PASSWORD = "USER_PASSWORD"
        const val MOBILE_NO = "MOBILE_NO"
        const val MASKED_MOBILE_NO = "MASKED_MOBILE_NO"
        const val TXN = "TXN"
        const val STUDENT_NAME = "STUDENT_NAME"
        const val EMAIL = "EMAIL"
        const val AADHAAR_NUMBER = "AADHAAR_NUMBER"
        const val AADHAAR_NUMBER_ENCRYPTED = "AADHAAR_NUMBER_ENCRYPTED"
        const val MASKED_AADHAAR_NUMBER = "MASKED_AADHAAR_NUMBER"
        const val GENDER = "GENDER"
        const val DOB = "DOB"

        fun isNetworkAvailable(context: Context): Boolean {
            // A missing active network makes activeNetworkInfo null, which compares unequal to
            // true, so the method returns false instead of throwing.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo?.isConnected == true
        }

        fun showNoInternetToast(activity: Activity, view: View) {
            Toast.makeText(activity, R.string.please_provide_internet, Toast.LENGTH_SHORT).show()
        }

        /**
         * Random letters and digits; the repositories put five of them before each encoded value.
         */
        fun getRandomString(length: Int): String {
            // 62 candidates: 26 upper-case, 26 lower-case and 10 digits. A length of 0 or less
            // gives an empty range and so an empty string.
            val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
            return (1..length).map { chars.random() }.joinToString("")
        }
    }
}
