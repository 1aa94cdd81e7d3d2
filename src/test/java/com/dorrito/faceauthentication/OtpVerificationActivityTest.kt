package com.dorrito.faceauthentication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dorrito.faceauthentication.ui.otp.OTPVM
import com.dorrito.faceauthentication.ui.otp.OtpVerificationActivity
import com.dorrito.faceauthentication.utils.Constants
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.homecare.season.utils.BasePreferencesManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OtpVerificationActivityTest {

    private fun open(intent: Intent) = Robolectric.buildActivity(OtpVerificationActivity::class.java, intent).setup().get()

    /**
     * The !! fails the test if the portal holds no SMS for the intent's txn.
     */
    private fun sms(intent: Intent) = portal("sms?txn=" + intent.getStringExtra(Constants.TXN))!!

    /**
     * Advancing Robolectric's clock makes the countdown tick without any real waiting.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun showsNumberAndCountdownAndVerifiesTheOtp() {
        val intent = logIn("asha.patra", "Asha@123")
        val otp = open(intent)
        // The portal masks all but the last four digits, and the screen adds the +91- prefix.
        assertEquals("+91-XXXXXX3210", otp.text(R.id.tvMobNo))
        // Showing the screen takes some milliseconds of the ten minutes; seconds round down.
        assertEquals("in 09:59", otp.text(R.id.tvTimer))
        idleFor(475)
        // 599.x seconds remain, minus 475, leaves 124.x seconds, which round down to 02:04.
        assertEquals("in 02:04", otp.text(R.id.tvTimer))

        val code = otpSent(intent.getStringExtra(Constants.TXN))
        // This choice guarantees a code that differs from the one sent.
        otp.findViewById<TextView>(R.id.otp_view).text = if (code == "123456") "654321" else "123456"
        // Counting the toasts before the click makes the wait end only when a new toast appears.
        val shown = ShadowToast.shownToastCount()
        otp.click(R.id.btnVerify)
        waitUntil { ShadowToast.shownToastCount() > shown }
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())

        otp.findViewById<TextView>(R.id.otp_view).text = code
        otp.click(R.id.btnVerify)
        waitUntil { nextStarted(otp, DashboardActivity::class.java) != null }
        // The portal sends aadharNumber as five characters followed by Base64, yet the plain
        // number must be stored, so the app has to decode it before saving.
        val keys = with(Constants) { listOf(USER_NAME, STUDENT_NAME, AADHAAR_NUMBER, MASKED_AADHAAR_NUMBER, GENDER, DOB, MOBILE_NO, EMAIL) }
        assertEquals(
            listOf("asha.patra", "Asha Patra", "555500001111", "XXXXXXXX1111", "Female", "12-03-2004", "9876543210", "asha.patra@mail.example"),
            keys.map { BasePreferencesManager.getString(it, null) }
        )

        // A second screen on the same intent checks that the back view finishes the activity.
        val other = open(intent)
        other.click(R.id.ivBack)
        assertTrue(other.isFinishing)
    }

    @Test
    fun resendWaitsForTheCountdownThenLogsInAgain() {
        val intent = logIn("meera.das", "Meera@789")
        val otp = open(intent)
        val resend = otp.findViewById<View>(R.id.tvReSendOTP)
        // After 599 seconds resend is still locked, and one more second unlocks it, so the
        // countdown lasts exactly 600 seconds.
        idleFor(599)
        assertFalse(resend.isEnabled)
        idleFor(1)
        assertTrue(resend.isEnabled)

        otp.click(R.id.tvReSendOTP)
        // Resending locks the view again and resets the timer to 10:00 immediately, before the
        // reply arrives.
        assertFalse(resend.isEnabled)
        assertEquals("in 10:00", otp.text(R.id.tvTimer))
        // The "" key finds the view model already held by the activity, so the test sees the
        // resend reply, including its new txn.
        val again = ViewModelProvider(otp)["", OTPVM::class.java].successDataResendOTP
        waitUntil { again.value != null }
        assertEquals(200, again.value!!.code)
        idleFor(1)
        assertEquals("in 09:59", otp.text(R.id.tvTimer))
        assertFalse(resend.isEnabled)

        // The resent SMS's code, sent for the new txn, opens the dashboard.
        otp.findViewById<TextView>(R.id.otp_view).text = otpSent(again.value!!.txn)
        otp.click(R.id.btnVerify)
        waitUntil { nextStarted(otp, DashboardActivity::class.java) != null }
    }

    @Test
    fun otpFromSmsFillsTheField() {
        val intent = logIn("asha.patra", "Asha@123")
        val otp = open(intent)
        // The consent intent stands in for the user-consent screen, which the app must start for a
        // result when it receives the broadcast.
        val consent = Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT")
        val retrieved = Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent)
        // The broadcast is sent with SEND_PERMISSION, as Play services does, so that a receiver
        // registered with that permission still gets it.
        otp.sendBroadcast(retrieved, SmsRetriever.SEND_PERMISSION)
        shadowOf(Looper.getMainLooper()).idle()
        val asked = generateSequence { shadowOf(otp).nextStartedActivityForResult }.first { it.intent.action == consent.action }.intent
        val text = sms(intent)
        // Returning the SMS text as the consent screen would lets the app pull out the six-digit
        // code; the test compares it with the first six digits in the text.
        shadowOf(otp).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text))
        assertEquals(Regex("\\d{6}").find(text)!!.value, otp.text(R.id.otp_view))
    }
}
