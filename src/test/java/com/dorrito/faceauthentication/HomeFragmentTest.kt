/*
 * Robolectric tests of the Home screen: profile display, the status check that enables or disables
 * the verify button, location handling and ending the session on a refused token. They also cover
 * a face capture whose outcome reaches a report queried through portal. Captures are driven by
 * FaceRdApp, results are read from the latest alert dialog by view ID, and background work is
 * awaited by polling.
 */
package com.dorrito.faceauthentication

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.dorrito.faceauthentication.ui.home.HomeFragment
import com.dorrito.faceauthentication.ui.home.HomeViewModel
import com.dorrito.faceauthentication.ui.login.LoginActivity
import com.dorrito.faceauthentication.ui.viewmodel.FaceAuthVM
import com.dorrito.faceauthentication.utils.Constants
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.homecare.season.utils.BasePreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standins.FaceRdApp

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The dashboard, opened on its start destination, Home. */
    private fun dashboard() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    /** A text of the latest success/error/info dialog. */
    private fun dialogText(id: Int) = ShadowAlertDialog.getLatestAlertDialog()?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Parses what portal returns for that aadhaar as a JSON object, or gives null while nothing is
     * there, which lets waitUntil poll on it.
     */
    private fun report(aadhaar: String) = portal("reports?aadhaar=$aadhaar")?.let { Gson().fromJson(it, JsonObject::class.java) }

    /** Runs the main looper one task at a time until the loading dialog shows, so no answer can hide it first. */
    private fun awaitLoader(): Dialog {
        val looper = shadowOf(Looper.getMainLooper())
        // Gives up with an IllegalStateException after 15 seconds.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            val dialog = ShadowDialog.getLatestDialog()
            // Matches a showing dialog that has a titleView, as the CustomDialog loading layout
            // does.
            if (dialog != null && dialog.isShowing && dialog.findViewById<View>(R.id.titleView) != null) return dialog
            check(System.currentTimeMillis() < end) { "no loading dialog" }
            // When the looper is idle, a short sleep lets background threads post their results
            // before the next check.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
    }

    @Test
    fun showsProfileVerifiesFaceAndReportsLocation() {
        // Location is granted up front, so no permission request interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        FaceRdApp.install(app)
        signIn("ravi.sahu", "Ravi@456")
        val activity = dashboard()
        // The profile fields show the stored name, email, masked aadhaar, gender and date of
        // birth.
        assertEquals(listOf("Ravi Sahu", "ravi.sahu@mail.example", "XXXXXXXX2222", "Male", "05-11-2003"),
            listOf(R.id.tvStudentName, R.id.tvMemberId, R.id.tvAadhaarNo, R.id.tvGender, R.id.tvDOB).map { activity.text(it) })
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_dashboard) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragment
        val homeModel = ViewModelProvider(home)["", HomeViewModel::class.java]
        // The verify button is only checked after the status check has answered.
        waitUntil { homeModel.successDataFaceAuthStatusCheck.value != null }
        assertTrue(activity.findViewById<View>(R.id.btnVerify).isEnabled)

        // The toolbar's right icon opens a Device Info dialog. It is dismissed so that later
        // dialogText calls read newer dialogs.
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_right_icon, 0))
        assertEquals("Device Info", dialogText(R.id.tvTitle))
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        // The location is simulated before the click so the report carries these coordinates.
        val place = Location(LocationManager.GPS_PROVIDER).apply { latitude = 20.2961; longitude = 85.8245 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(place)
        activity.click(R.id.btnVerify)
        FaceRdApp.capture(activity, "freckles")
        val loader = awaitLoader()
        assertEquals(false, homeModel.showLoader.value) // shown for the Auth XML, before the status report
        waitUntil { dialogText(R.id.tvTitle) == "Success" }
        // By the time the Success dialog shows, the loader is gone. The report records authstatus
        // 1 with the coordinates matched to within 1e-9.
        assertFalse(loader.isShowing)
        assertTrue(dialogText(R.id.tvMsg)!!.contains("https://scholarship.odisha.gov.in/website/home"))
        val sent = report("555500002222")!!
        assertEquals("1", sent["authstatus"].asString)
        assertEquals(20.2961, sent["latitute"].asDouble, 1e-9)
        assertEquals(85.8245, sent["longitude"].asDouble, 1e-9)

        // Once recorded, a freshly opened Home finds the face verified.
        val again = dashboard()
        // The button text and disabled state arrive only after the status check replies, hence the
        // wait.
        waitUntil { again.text(R.id.btnVerify) == "Face Already Verified" }
        assertFalse(again.findViewById<View>(R.id.btnVerify).isEnabled)
    }

    @Test
    fun locationGrantedOnRequestReachesTheReport() {
        FaceRdApp.install(app)
        signIn("asha.patra", "Asha@123")
        val activity = dashboard()
        // Without a prior grant, the dashboard asks for fine location on start.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0])
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An IntArray of that size is all zeros, which equals PackageManager.PERMISSION_GRANTED,
        // so every request reads as granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Idling runs what the grant callback posted before the location is simulated.
        shadowOf(Looper.getMainLooper()).idle()

        val place = Location(LocationManager.GPS_PROVIDER).apply { latitude = 19.8; longitude = 85.9 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(place)
        activity.click(R.id.btnVerify)
        FaceRdApp.capture(activity, "dimples")
        // The report appears asynchronously, so the test polls for it before reading the
        // coordinates.
        waitUntil { report("555500001111") != null }
        val sent = report("555500001111")!!
        assertEquals(19.8, sent["latitute"].asDouble, 1e-9)
        assertEquals(85.9, sent["longitude"].asDouble, 1e-9)
    }

    @Test
    fun failedCapturesShowTheirErrors() {
        signIn("meera.das", "Meera@789")
        val activity = dashboard()
        // Starting an activity that nothing resolves now throws, so before FaceRdApp is installed
        // the click yields a Warning dialog.
        shadowOf(app).checkActivities(true)
        activity.click(R.id.btnVerify)
        assertEquals("Warning!", dialogText(R.id.tvTitle))

        FaceRdApp.install(app)
        activity.click(R.id.btnVerify)
        FaceRdApp.capture(activity, "dimples")
        // A mismatched face yields an Error dialog with code 300, and the report records
        // authstatus 2 with err 300.
        waitUntil { dialogText(R.id.tvTitle) == "Error" }
        assertEquals("300.Face Data did not match", dialogText(R.id.tvMsg))
        waitUntil { report("555500003333") != null }
        val sent = report("555500003333")!!
        assertEquals("2", sent["authstatus"].asString)
        assertEquals("300", sent["err"].asString)

        // Yes retries the capture; this time no face is in front of the camera.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btnYes).performClick()
        // Capturing with null is answered with the 730 timeout message in the same message view.
        FaceRdApp.capture(activity, null)
        assertEquals("730. Capture timed out", dialogText(R.id.tvMsg))

        // The HomeFragment's private viewModel field is read by reflection, so renaming that field
        // breaks this test. Posting a non-XML string as successData must produce the
        // invalid-response toast.
        val home = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_dashboard) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as HomeFragment
        (HomeFragment::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(home) as FaceAuthVM)
            .successData.value = "Service unavailable"
        assertEquals("Invalid response from the authentication server", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tokenThePortalRefusesEndsTheSession() {
        // A token and a name are stored directly, without signing in. The test expects the session
        // to end because the portal refuses that token.
        BasePreferencesManager.putString(Constants.AUTH_TOKEN, "never-issued")
        BasePreferencesManager.putString(Constants.STUDENT_NAME, "Ravi Sahu")
        val activity = dashboard()
        var login: Intent? = null
        waitUntil {
            // The first login intent found is kept, so later polls only wait for the name to be
            // cleared.
            login = login ?: nextStarted(activity, LoginActivity::class.java)
            login != null && BasePreferencesManager.getString(Constants.STUDENT_NAME, null) == null
        }
    }
}
