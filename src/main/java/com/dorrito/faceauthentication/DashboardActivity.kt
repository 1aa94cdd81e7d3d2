/*
 * Hosts the signed-in dashboard: a toolbar, a navigation drawer and a navigation host whose
 * top-level destinations are home and gallery. onCreate wires the toolbar, the drawer menu and the
 * back-press handling to one NavController, and onSupportNavigateUp reuses the same
 * appBarConfiguration so that the drawer icon and Up behave the same way. Logging out clears
 * stored preferences and opens LoginActivity, while back presses lead to an exit confirmation
 * whose positive answer arrives through onYes.
 */
package com.dorrito.faceauthentication

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.navigation.NavigationView
import com.homecare.season.utils.BasePreferencesManager
import com.dorrito.faceauthentication.databinding.ActivityDashboardBinding
import com.dorrito.faceauthentication.ui.login.LoginActivity
import com.dorrito.faceauthentication.utils.Constants

class DashboardActivity : AppCompatActivity(), Constants.IDlgListener {

    /**
     * Built in onCreate and read again in onSupportNavigateUp, so it must be set before the Up
     * button can be pressed.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityDashboardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarDashboard.toolbar)
        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        val navController = findNavController(R.id.nav_host_fragment_content_dashboard)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home, R.id.nav_gallery
            ), drawerLayout
        )
        // For the two top-level destinations the toolbar shows the drawer icon instead of an Up
        // arrow.
        setupActionBarWithNavController(navController, appBarConfiguration)

        navView.setupWithNavController(navController)
        navView.menu.findItem(R.id.nav_version).setTitle("Version 1.8")
        // This listener replaces the one installed by setupWithNavController just above, so every
        // menu item's navigation now happens here.
        navView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_home -> {
                    binding.drawerLayout.closeDrawers()
                    // The listener returns false only when neither the NavController nor the
                    // default options handling accepts the item. A false result leaves the item
                    // unselected in the drawer.
                    if (!NavigationUI.onNavDestinationSelected(menuItem, navController) && !super.onOptionsItemSelected(menuItem)) {
                        return@setNavigationItemSelectedListener false
                    }

                }
                R.id.nav_gallery -> {
                    binding.drawerLayout.closeDrawers()
                    if (!NavigationUI.onNavDestinationSelected(menuItem, navController) && !super.onOptionsItemSelected(menuItem)) {
                        return@setNavigationItemSelectedListener false
                    }

                }
                R.id.nav_logout -> {
                    // A new dialog is built on each tap of logout. Nothing is cleared until the
                    // user confirms.
                    val dialog = Dialog(this)
                    dialog.setContentView(R.layout.layout_exit_dialog_design)
                    dialog.window?.setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val btnYes = dialog.findViewById<Button>(R.id.btnYes)
                    val btnNo = dialog.findViewById<Button>(R.id.btnNo)
                    val tvDialogMsg = dialog.findViewById<TextView>(R.id.tvMsg)
                    tvDialogMsg?.text = "Are you sure want to Logout?"
                    btnYes?.setOnClickListener {
                        dialog.dismiss()
                        // Stored preferences are cleared before LoginActivity starts, so the login
                        // screen does not see the old session.
                        BasePreferencesManager.clearPref()
                        finish()
                        val intent: Intent = Intent(this, LoginActivity::class.java)
                        startActivity(intent)

                    }
                    btnNo?.setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()

                }

                else -> {
                    // Any other item follows the same rule as home and gallery, but the drawer is
                    // not closed first.
                    if ((NavigationUI.onNavDestinationSelected(menuItem, navController) || super.onOptionsItemSelected(menuItem)).not()) return@setNavigationItemSelectedListener false
                }
            }
            // Returning true marks the chosen item as selected in the drawer.
            true
        }

        onBackPressedDispatcher
            .addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back is pressed... Ask for confirmation before exiting
                    Constants(this@DashboardActivity).showDialog(
                        this@DashboardActivity, getString(R.string.exit_confirmation)
                    )
                }
            })
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_dashboard)
        // At a top-level destination this opens the drawer, and elsewhere it pops the back stack.
        // The superclass handles the press only if the NavController does not.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * This is the positive answer of a Constants.IDlgListener dialog. finishAffinity closes this
     * activity and the activities below it in the task that share its affinity.
     */
    override fun onYes() {
        finishAffinity()
        finish()
    }
}
