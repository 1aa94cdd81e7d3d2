/*
 * Robolectric tests of the dashboard's toolbar, drawer menu, logout and exit dialogs, and the
 * slideshow and privacy-policy destinations. Each test builds the activity fully, drives the
 * drawer through select and answers dialogs through answer. It then checks stored prefs and
 * started activities.
 */
package com.dorrito.faceauthentication

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.dorrito.faceauthentication.ui.login.LoginActivity
import com.dorrito.faceauthentication.ui.privacypolicy.PrivacyPolicyActivity
import com.dorrito.faceauthentication.ui.slideshow.SlideshowFragment
import com.dorrito.faceauthentication.ui.slideshow.SlideshowViewModel
import com.dorrito.faceauthentication.utils.Constants
import com.google.android.material.navigation.NavigationView
import com.homecare.season.utils.BasePreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so views and navigation are
     * ready.
     */
    private fun dashboard() = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    private fun DashboardActivity.select(item: Int) {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // Drains the main looper so dialogs and navigation posted by the menu action exist before
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the latest yes/no dialog and returns its question. */
    private fun answer(yes: Boolean): String {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The question is read before the click, while the dialog is still open.
        val question = dialog.findViewById<TextView>(R.id.tvMsg).text.toString()
        dialog.findViewById<View>(if (yes) R.id.btnYes else R.id.btnNo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return question
    }

    /**
     * A null default means a cleared name reads as null.
     */
    private fun storedName() = BasePreferencesManager.getString(Constants.STUDENT_NAME, null)

    @Test
    fun toolbarDrawerLogoutAndExit() {
        signIn("meera.das", "Meera@789")
        val activity = dashboard()
        // The toolbar is the action bar the navigation controller titles.
        assertEquals("Home", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val items = (0 until menu.size()).map { menu.getItem(it) }
        assertEquals(listOf(R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_version, R.id.nav_logout), items.map { it.itemId })
        assertEquals(listOf("Home", activity.getString(R.string.menu_privacy_policy), "Slideshow", "Version 1.8", "Logout"),
            items.map { it.title.toString() })

        // No must leave the session intact: the name stays stored and the activity keeps running.
        activity.select(R.id.nav_logout)
        assertEquals("Are you sure want to Logout?", answer(yes = false))
        assertEquals("Meera Das", storedName())
        assertFalse(activity.isFinishing)

        // Back asks a separate exit question, and Yes finishes this activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(activity.getString(R.string.exit_confirmation), answer(yes = true))
        assertTrue(activity.isFinishing)

        // A fresh dashboard is needed, since the first is already finishing. Here Yes clears the
        // stored name and starts the login screen.
        val other = dashboard()
        other.select(R.id.nav_logout)
        answer(yes = true)
        assertNull(storedName())
        assertNotNull(nextStarted(other, LoginActivity::class.java))
        assertTrue(other.isFinishing)
    }

    @Test
    fun drawerShowsSlideshowAndOpensPrivacyPolicy() {
        signIn("meera.das", "Meera@789")
        val activity = dashboard()
        activity.select(R.id.nav_slideshow)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_dashboard) as NavHostFragment
        // primaryNavigationFragment is the destination the NavHostFragment currently shows.
        val slideshow = host.childFragmentManager.primaryNavigationFragment as SlideshowFragment
        // The same owner and class return the fragment's own ViewModel instance, so this is the
        // text the fragment shows.
        val text = ViewModelProvider(slideshow)[SlideshowViewModel::class.java].text.value
        assertFalse(text.isNullOrEmpty())
        assertEquals(text, activity.text(R.id.text_slideshow))

        // The nav_gallery item is the one titled as privacy policy, and it opens
        // PrivacyPolicyActivity.
        activity.select(R.id.nav_gallery)
        assertNotNull(nextStarted(activity, PrivacyPolicyActivity::class.java))
    }
}
