package com.dorrito.faceauthentication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorrito.faceauthentication.network.HttpManager
import com.dorrito.faceauthentication.ui.login.LoginActivity
import com.dorrito.faceauthentication.ui.otp.OtpVerificationActivity
import com.dorrito.faceauthentication.utils.Constants
import com.homecare.season.utils.BasePreferencesManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, while the app's calls reach the stand-ins. */
fun waitUntil(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** What the portal stand-in holds under standin/ (the SMS for a txn, the last report for an Aadhaar number). */
fun portal(path: String): String? =
    HttpManager.normalClient.newCall(Request.Builder().url("https://portal.example/Admin/standin/$path").build())
        .execute().use { if (it.isSuccessful) it.body!!.string() else null }

/** The code in the SMS the portal sent for [txn]. */
fun otpSent(txn: String?): String = Regex("\\d{6}").find(portal("sms?txn=$txn")!!)!!.value

/** The lines logged through java.util.logging, where OkHttp's logging interceptor writes here, while [block] runs. */
fun logWhile(block: () -> Unit): List<String> {
    val lines = CopyOnWriteArrayList<String>()
    val handler = object : Handler() {
        override fun publish(record: LogRecord) { lines += record.message }
        override fun flush() {}
        override fun close() {}
    }
    Logger.getLogger("").addHandler(handler)
    try { block() } finally { Logger.getLogger("").removeHandler(handler) }
    return lines
}

/** The next activity [activity] started for [target], skipping others such as permission requests. */
fun nextStarted(activity: Activity, target: Class<*>): Intent? =
    generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == target.name }

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Signs in through the login screen; returns the OTP screen's intent (after the token has been stored). */
fun logIn(user: String, password: String): Intent {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    waitUntil { !BasePreferencesManager.getString(Constants.AUTH_TOKEN, "").isNullOrEmpty() }
    login.findViewById<TextView>(R.id.etUser).text = user
    login.findViewById<TextView>(R.id.etPassword).text = password
    login.click(R.id.img_verify)
    login.click(R.id.btnLogIn)
    var otpScreen: Intent? = null
    waitUntil { nextStarted(login, OtpVerificationActivity::class.java)?.also { otpScreen = it } != null }
    return otpScreen!!
}

/** Signs in with the OTP the portal sent, as a user does; returns when the dashboard is started. */
fun signIn(user: String, password: String) {
    val otpIntent = logIn(user, password)
    val otp = Robolectric.buildActivity(OtpVerificationActivity::class.java, otpIntent).setup().get()
    otp.findViewById<TextView>(R.id.otp_view).text = otpSent(otpIntent.getStringExtra(Constants.TXN))
    otp.click(R.id.btnVerify)
    waitUntil { nextStarted(otp, DashboardActivity::class.java) != null }
}
