/*
 * Robolectric tests of the login screen: the token fetch and SMS permission on start, the FaceRd
 * install warning, terms and field validation, the path to the OTP screen and the privacy policy
 * link. Every test starts through start, which waits for the token so later steps never race it.
 */
package com.dorrito.faceauthentication

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dorrito.faceauthentication.ui.login.LoginActivity
import com.dorrito.faceauthentication.ui.otp.OtpVerificationActivity
import com.dorrito.faceauthentication.ui.privacypolicy.PrivacyPolicyActivity
import com.dorrito.faceauthentication.utils.Constants
import com.homecare.season.utils.BasePreferencesManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standins.FaceRdApp

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private fun start(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The empty default keeps the wait going until a real token is stored.
        waitUntil { !BasePreferencesManager.getString(Constants.AUTH_TOKEN, "").isNullOrEmpty() }
        return login
    }

    private fun LoginActivity.type(id: Int, value: String) {
        // Sets the text directly, skipping key events.
        findViewById<TextView>(id).text = value
    }

    @Test
    fun startFetchesTokenAsksForSmsAndWarnsWithoutFaceRd() {
        val login = start()
        // Start asks only for RECEIVE_SMS.
        assertArrayEquals(arrayOf(Manifest.permission.RECEIVE_SMS), shadowOf(login).lastRequestedPermission.requestedPermissions)
        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(warning.isShowing)
        assertEquals("Warning!", warning.findViewById<TextView>(R.id.tvTitle).text.toString())
        warning.findViewById<View>(R.id.btnYes).performClick()
        assertFalse(warning.isShowing)
        // Pulls started intents until it reaches the ACTION_VIEW one; first throws if the queue
        // runs out without it.
        val store = generateSequence { shadowOf(login).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(Uri.parse("market://details?id=in.gov.uidai.facerd"), store.data)

        FaceRdApp.install(RuntimeEnvironment.getApplication())
        start()
        // With FaceRdApp installed, a second start shows no new alert, so the latest one is still
        // the old warning.
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun loginNeedsTermsAndBothFieldsAndOpensOtpScreen() {
        val login = start()
        val button = login.findViewById<View>(R.id.btnLogIn)
        // Each img_verify click flips whether the button is enabled: off, on, off, then on again
        // for the rest of the test.
        assertFalse(button.isEnabled)
        login.click(R.id.img_verify)
        assertTrue(button.isEnabled)
        login.click(R.id.img_verify)
        assertFalse(button.isEnabled)
        login.click(R.id.img_verify)

        login.click(R.id.btnLogIn)
        // Blank fields are checked in order, user name first, each with its own toast.
        assertEquals("user name should not be blank", ShadowToast.getTextOfLatestToast())
        login.type(R.id.etUser, "meera.das")
        login.click(R.id.btnLogIn)
        assertEquals("password should not be blank", ShadowToast.getTextOfLatestToast())

        login.type(R.id.etPassword, "Meera@000")
        // Counting toasts before the click tells a new toast from the earlier one.
        val shown = ShadowToast.shownToastCount()
        login.click(R.id.btnLogIn)
        waitUntil { ShadowToast.shownToastCount() > shown }
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted(login, OtpVerificationActivity::class.java))
        // A failed login opens no OTP screen and re-enables the button.
        assertTrue(button.isEnabled)

        login.type(R.id.etPassword, "Meera@789")
        var otp: Intent? = null
        // logWhile collects what is logged during the block. None of it may contain the password,
        // an Authorization header or a mobile number.
        val logged = logWhile {
            login.click(R.id.btnLogIn)
            waitUntil { nextStarted(login, OtpVerificationActivity::class.java)?.also { otp = it } != null }
        }
        assertTrue(logged.isNotEmpty())
        assertTrue(logged.none { "password" in it || "Authorization" in it || "mobileNo" in it })
        val extras = listOf(Constants.MOBILE_NO, Constants.MASKED_MOBILE_NO, Constants.USER_NAME, Constants.USER_PASSWORD)
        // The OTP screen receives the mobile number, its masked form and the entered credentials
        // as extras.
        assertEquals(listOf("9000012345", "XXXXXX2345", "meera.das", "Meera@789"), extras.map { otp!!.getStringExtra(it) })
        // portal must hold an sms entry for the txn passed to the OTP screen.
        assertNotNull(portal("sms?txn=" + otp!!.getStringExtra(Constants.TXN)))
    }

    @Test
    fun privacyPolicyOpensFromLogin() {
        val login = start()
        login.click(R.id.llPrivacyPolicy)
        val intent = nextStarted(login, PrivacyPolicyActivity::class.java)!!
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        // The WebView's last loaded URL must be the bundled policy page.
        val url = shadowOf(policy.findViewById<WebView>(R.id.webViewHome)).lastLoadedUrl
        assertEquals("file:///android_asset/privacy_policy.html", url)
        // substringAfterLast('/') turns the URL into privacy_policy.html, which must open from
        // assets and have content.
        assertTrue(policy.assets.open(url.substringAfterLast('/')).use { it.readBytes().isNotEmpty() })
    }
}
