package com.dorrito.faceauthentication

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dorrito.faceauthentication.ui.home.HomeFragment
import com.dorrito.faceauthentication.ui.login.LoginActivity
import com.dorrito.faceauthentication.ui.login.OTPVerify
import com.dorrito.faceauthentication.ui.viewmodel.FaceAuthVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class MainActivityTest {

    /** Shows [face] to the pending capture request and returns the dialog that answers it. */
    private fun capture(main: MainActivity, face: String): AlertDialog {
        // Peeking leaves the request queued, so FaceRdApp.capture, which removes it from the
        // queue, can still find and answer it.
        val request = shadowOf(main).peekNextStartedActivityForResult().intent
        assertEquals("in.gov.uidai.rdservice.face.CAPTURE", request.action)
        assertTrue(request.getStringExtra("request")!!.contains("<PidOptions"))
        // Keeping the earlier dialog means the wait ends only when a different dialog appears;
        // otherwise a second capture on the same activity would return the previous dialog at
        // once.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        FaceRdApp.capture(main, face)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() !== before }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * Title and message go into one list so that a single assertEquals checks both.
     */
    private fun AlertDialog.shown() = listOf(shadowOf(this).title.toString(), shadowOf(this).message.toString())

    @Test
    fun checksTheAadhaarNumberAndTheFace() {
        FaceRdApp.install(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val number = main.findViewById<EditText>(R.id.editTextNumber)
        // The verify view is taken as the second child of the number field's parent rather than by
        // id, so this lookup breaks if the layout moves it.
        val verify = (number.parent as ViewGroup).getChildAt(1)
        verify.performClick()
        assertEquals("Aadhaar Number should not be blank", ShadowToast.getTextOfLatestToast())
        // This number has 11 digits, so it fails the length check and no capture request is
        // started.
        number.setText("55550000111")
        verify.performClick()
        assertEquals("Aadhaar Number should be 12 digit", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).peekNextStartedActivityForResult())

        number.setText("555500001111")
        verify.performClick()
        // The logs captured during the exchange must contain something, but never the plain
        // Aadhaar number.
        val logged = logWhile {
            assertEquals(listOf("Success", "Face ID Successfully Matched with AUDAI."), capture(main, "dimples").shown())
        }
        assertTrue(logged.isNotEmpty())
        assertTrue(logged.none { "555500001111" in it })

        verify.performClick()
        // A different face gives Data that AuthService does not match, so it answers err 300.
        val refused = capture(main, "freckles")
        assertEquals(listOf("Error", "Face Data did not match"), refused.shown())
        val retry = refused.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Try Again", retry.text.toString())
        retry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The number changes only after Try Again, while the new request is still pending; the
        // expected error shows that the number sent is the one in the field when the answer
        // arrives.
        number.setText("555599999999")
        assertEquals(listOf("Error", "Invalid Aadhaar Number/Virtual ID/ANCS/UID TOKEN."), capture(main, "dimples").shown())
    }

    @Test
    fun failedCaptureAndUnreadableAnswerAreReported() {
        FaceRdApp.install(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val number = main.findViewById<EditText>(R.id.editTextNumber)
        number.setText("555500001111")
        main.open(number)
        FaceRdApp.capture(main, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("730. Capture timed out", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Any text that is not a readable AuthRes, posted to successData, must produce the
        // invalid-response toast.
        ViewModelProvider(main)["", FaceAuthVM::class.java].successData.value = "Service unavailable"
        assertEquals("Invalid response from the authentication server", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorCodesMapToMessagesAndUnknownOnesStayAsTheyAre() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = HomeFragment()
        // errorMsg is private, so it is found and called by reflection; the fragment is never
        // attached.
        fun message(screen: Any, code: String) = screen.javaClass.getDeclaredMethod("errorMsg", String::class.java)
            .apply { isAccessible = true }.invoke(screen, code)
        // The activity gives only the message, while HomeFragment puts the code and a dot in
        // front; a code with no mapping comes back unchanged from both.
        assertEquals(listOf("Duplicate Request", "123"), listOf(message(main, "565"), message(main, "123")))
        assertEquals(listOf("565.Duplicate Request", "123"), listOf(message(home, "565"), message(home, "123")))
    }

    @Test
    fun hasItsOwnLauncherEntry() {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits the launcher query to this app's own activities.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entries = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo }
        assertEquals(setOf(LoginActivity::class.java.name, MainActivity::class.java.name), entries.map { it.name }.toSet())
        // The label is compared by resource id, not by its text.
        assertEquals(R.string.verify_face, entries.first { it.name == MainActivity::class.java.name }.labelRes)
    }

    @Test
    fun otpVerifyOpensWithItsLayout() {
        val screen = Robolectric.buildActivity(OTPVerify::class.java).setup().get()
        // The layout's root view, the first child of the content view, must itself be the
        // TextView.
        val content = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals("OTP Verification", (content as TextView).text.toString())
    }
}
