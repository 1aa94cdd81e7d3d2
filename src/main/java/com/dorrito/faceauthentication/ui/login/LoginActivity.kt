/*
 * Runs a login screen where a terms toggle enables the login button. Tapping login sends the
 * entered user name and password through the view model, together with a token kept in
 * BasePreferencesManager, and a 200 response opens OtpVerificationActivity. onCreate sets things
 * up in order: the binding and HttpManager, then the view model and its LiveData observers, the
 * SMS permission request and the click listeners. It then shows a blocking dialog when the
 * FaceRDService package is missing, and fetches a token when online. The token fetch is saved only
 * by the successTokenData observer, so a login tap sends whatever token has been stored by then.
 */
package com.dorrito.faceauthentication.ui.login

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.homecare.season.utils.BasePreferencesManager
import com.dorrito.faceauthentication.R
import com.dorrito.faceauthentication.databinding.ActivityLoginBinding
import com.dorrito.faceauthentication.network.HttpManager
import com.dorrito.faceauthentication.network.RetrofitHelper
import com.dorrito.faceauthentication.ui.login.data.LoginVM
import com.dorrito.faceauthentication.ui.otp.OtpVerificationActivity
import com.dorrito.faceauthentication.ui.privacypolicy.PrivacyPolicyActivity
import com.dorrito.faceauthentication.utils.Constants.Companion.AUTH_TOKEN
import com.dorrito.faceauthentication.utils.Constants.Companion.MASKED_MOBILE_NO
import com.dorrito.faceauthentication.utils.Constants.Companion.MOBILE_NO
import com.dorrito.faceauthentication.utils.Constants.Companion.TXN
import com.dorrito.faceauthentication.utils.Constants.Companion.USER_NAME
import com.dorrito.faceauthentication.utils.Constants.Companion.USER_PASSWORD
import com.dorrito.faceauthentication.utils.Constants.Companion.isNetworkAvailable
import com.dorrito.faceauthentication.utils.Constants.Companion.showNoInternetToast

class LoginActivity : AppCompatActivity() {

    /**
     * Built in getViewModel and handed to the LoginVM factory; nothing else in this class reads
     * it.
     */
    private lateinit var repository: LoginRepository
    private lateinit var viewModel: LoginVM
    private lateinit var binding: ActivityLoginBinding
    lateinit var mSharedPreferences: SharedPreferences
    lateinit var mEditor: SharedPreferences.Editor
    /**
     * Mirrors the terms toggle; false at start, matching the disabled, half-transparent login
     * button set in onCreate.
     */
    private var isTermsCheck: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs before getViewModel creates the Retrofit service and before any request below is
        // made.
        HttpManager.initialize(applicationContext)

        mSharedPreferences = getSharedPreferences("", Context.MODE_PRIVATE)
        mEditor = mSharedPreferences.edit()
        // Must exist before observer() registers on its LiveData and before the click handlers and
        // getToken call use it.
        viewModel = getViewModel()
        observer()
        requestPermissions()
        binding.btnLogIn.alpha = 0.5f
        binding.btnLogIn.isEnabled = false

        // Each tap flips isTermsCheck and keeps the button's enabled flag, alpha and icon in step.
        // For example, the first tap sets true, enables the button at 0.9 alpha and shows the
        // filled circle.
        binding.imgVerify.setOnClickListener {
            if (isTermsCheck) {
                isTermsCheck = false
                binding.btnLogIn.isEnabled = false
                binding.imgVerify.setImageResource(R.drawable.ic_circle_not_fill)
                binding.btnLogIn.alpha = 0.5f
            } else {
                binding.btnLogIn.isEnabled = true
                isTermsCheck = true
                binding.btnLogIn.alpha = 0.9f
                binding.imgVerify.setImageResource(R.drawable.ic_circle_fill)
            }
        }
        binding.llPrivacyPolicy.setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }

        binding.btnLogIn.setOnClickListener {

            // The checks run in order, so with both fields blank only the user name toast shows.
            // The text is not trimmed here, so a field of only spaces passes and is sent as an
            // empty trimmed string.
            if (binding.etUser.text!!.isEmpty()) {
                Toast.makeText(this, "user name should not be blank", Toast.LENGTH_SHORT).show()
            } else if (binding.etPassword.text!!.isEmpty()) {
                Toast.makeText(this, "password should not be blank", Toast.LENGTH_SHORT).show()
            } else {
                if (isNetworkAvailable(this)) {
                    // The animation starts only when a request is actually made; the successData
                    // or showMessage observers revert it.
                    binding.btnLogIn.startAnimation()
                    viewModel.userApi(
                        this,
                        binding.etUser.text.toString().trim(),
                        binding.etPassword.text.toString().trim(),
                        BasePreferencesManager.getString(AUTH_TOKEN, "")!!
                    )
                } else {
                    showNoInternetToast(this, binding.root)
                }
            }
        }

        // Check if FaceRDService is installed or not
        if (!isAppInstalled(this, "in.gov.uidai.facerd")) {
            // The dialog ignores back presses and outside touches, so only the Okay button closes
            // it, after which the package's store page opens through a market URI.
            val alertDialogBuilder = AlertDialog.Builder(this, R.style.CustomAlertDialog)
            val alertDialog = alertDialogBuilder.create()

            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)

            val dialogView = layoutInflater.inflate(R.layout.layout_success_dialog, null)
            alertDialog.setView(dialogView)

            val btnYes = dialogView.findViewById<Button>(R.id.btnYes)
            val btnNo = dialogView.findViewById<Button>(R.id.btnNo)
            val tvMsg = dialogView.findViewById<TextView>(R.id.tvMsg)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
            val imageView = dialogView.findViewById<AppCompatImageView>(R.id.imageView)

            tvTitle.text = "Warning!"
            tvTitle.setTextColor(resources.getColor(R.color.red2, null))
            tvMsg.text = "To use this application you should have install FaceRDService App."
            // The shared dialog layout is reused with a single button: No is hidden and Yes is
            // relabelled.
            btnNo.visibility = View.GONE
            btnYes.text = "Okay"

            Glide.with(this)
                .load(R.drawable.ic_app_download)
                .into(imageView)
            btnYes.setOnClickListener {
                alertDialog.dismiss()
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=in.gov.uidai.facerd")
                    )
                )
            }
            btnNo.setOnClickListener {
                alertDialog.dismiss()
            }

            alertDialog.show()
        }

        // Requests the auth token at startup; the result arrives through successTokenData and is
        // persisted there.
        if (isNetworkAvailable(this)) {
            viewModel.getToken(this)

        } else {
            showNoInternetToast(this, binding.root)
        }
    }

    /**
     * Asks for RECEIVE_SMS with request code 100 only when it is not already granted; login does
     * not check the outcome.
     */
    private fun requestPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.RECEIVE_SMS),
                100
            )
        }
    }

    /**
     * Returns true only when getPackageInfo succeeds; NameNotFoundException means the package is
     * absent and yields false, while other exceptions propagate.
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            val packageManager: PackageManager = context.packageManager
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun observer() {

        // Restores the button on every result. On code 200 it forwards the server's mobile number,
        // masked number and txn, plus the trimmed credentials, to OTP verification. finishAffinity
        // then closes this activity and those below it in the task, so back does not return here.
        viewModel.successData.observe(this) {
            binding.btnLogIn.revertAnimation()
            binding.btnLogIn.background =
                resources.getDrawable(R.drawable.btn_shape_bg, null)
            if (it != null && it.code == 200) {
                startActivity(Intent(this, OtpVerificationActivity::class.java)
                    .putExtra(MOBILE_NO, it.mobileNo!!)
                    .putExtra(USER_NAME, binding.etUser.text.toString().trim())
                    .putExtra(USER_PASSWORD, binding.etPassword.text.toString().trim())
                    .putExtra(MASKED_MOBILE_NO, it.maskedMobileNo)
                    .putExtra(TXN, it.txn)
                )
                finishAffinity()
            } else {
                binding.btnLogIn.revertAnimation()
                binding.btnLogIn.background =
                    resources.getDrawable(R.drawable.btn_shape_bg, null)
            }
        }

        // Persists the token, which is null when the response is null, for the next login tap.
        viewModel.successTokenData.observe(this) {
            BasePreferencesManager.putString(AUTH_TOKEN, it?.token)
        }

        viewModel.showLoader.observe(this) {

        }

        // Every message from the view model is toasted and ends the button animation, so a failed
        // request leaves the button usable again.
        viewModel.showMessage.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            binding.btnLogIn.revertAnimation()
            binding.btnLogIn.background =
                resources.getDrawable(R.drawable.btn_shape_bg, null)
        }
    }

    /**
     * Builds the LoginService Retrofit API, wraps it in a LoginRepository and gets LoginVM through
     * its Factory under a fixed key, so a recreated activity reuses the same view model.
     */
    private fun getViewModel(): LoginVM {
        val api = RetrofitHelper.createRetrofitService(LoginService::class.java)
        repository = LoginRepository(api)
        return ViewModelProvider(
            this,
            LoginVM.Factory(repository)
        ).get("", LoginVM::class.java)
    }
}
