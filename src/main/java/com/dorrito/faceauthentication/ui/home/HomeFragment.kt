/*
 * Runs a face-verification screen. On open it asks a backend whether the stored user is already
 * verified. It then launches an external face-capture app and turns the returned PID XML into an
 * authentication request for FaceAuthVM. A capture travels through resultLauncher,
 * handleCaptureResponse and viewModel.userAuth. The reply XML comes back on viewModel.successData,
 * and sendFaceAuthenticationStatus posts it, with device details and location, through
 * HomeViewModel. The LiveData observers set up in observer() update the verify button and show
 * dialogs, toasts and the shared loader. The shared fields latitude and longitude are written by
 * the location listener and read when the status is posted; they stay 0.0 until a fix arrives.
 */
package com.dorrito.faceauthentication.ui.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.format.Formatter
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.homecare.season.utils.BasePreferencesManager
import com.dorrito.faceauthentication.R
import com.dorrito.faceauthentication.databinding.FragmentHomeBinding
import com.dorrito.faceauthentication.network.RetrofitHelper
import com.dorrito.faceauthentication.network.RetrofitHelperForFace
import com.dorrito.faceauthentication.ui.UserService
import com.dorrito.faceauthentication.ui.repo.FaceAuthRepo
import com.dorrito.faceauthentication.ui.viewmodel.FaceAuthVM
import com.dorrito.faceauthentication.utils.Constants
import com.dorrito.faceauthentication.utils.CustomDialog
import java.io.StringReader
import java.nio.charset.Charset
import java.util.Base64
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

class HomeFragment : Fragment() {

    /**
     * Sends the Auth XML built from a capture; its successData carries the server's raw reply XML,
     * which observer() parses for AuthRes.
     */
    private lateinit var viewModel: FaceAuthVM
    /**
     * Handles the backend calls: the already-verified check, posting the result, token refresh,
     * messages and its own loader flag.
     */
    private lateinit var viewModelHome: HomeViewModel

    /**
     * Set in getViewModel and getViewModelHome just before the matching view model is requested;
     * nothing else in this class reads them.
     */
    private lateinit var repository: FaceAuthRepo
    private lateinit var repositoryHome: HomeRepository

    /**
     * Written verbatim into the sa attribute of every Auth request built by createAuthRequest.
     */
    private val subAUACode = "YOUR_SUB_AUA_CODE"

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so the fragment holds no views once
     * its view is gone.
     */
    private var _binding: FragmentHomeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated and shared by both loader observers, so a hide signal from either
     * view model dismisses the loader, whichever one showed it.
     */
    lateinit var customDialog: CustomDialog
    /**
     * Passed to requestPermissions. onRequestPermissionsResult does not compare requestCode; it
     * reacts only to the first grant result.
     */
    private val locationPermissionCode = 2
    /**
     * Assigned only on the granted branch of getLocation, so it stays uninitialized while location
     * permission is missing.
     */
    private lateinit var locationManager: LocationManager
    /**
     * Overwritten by every location update; sendFaceAuthenticationStatus sends whatever values are
     * current, which are 0.0 if no fix has arrived yet.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * Set by the successData observer to "0" on success or to the AuthRes err attribute on
     * failure.
     */
    var errCode: String = ""
    /**
     * HTML markup rendered through Html.fromHtml in infoDialog; the &nbsp; and &gt; entities only
     * display correctly because the text is parsed as HTML.
     */
    val message =
        "<b>To use this application, your device must meet the following requirements:</b><br><br>\n" +
                "• <b>Operating System</b>: Android 9 (SDK 28) or greater<br>\n" +
                "• <b>Security</b>:<br>\n" +
                "  &nbsp;&nbsp;&nbsp; - USB ports must be disabled<br>\n" +
                "  &nbsp;&nbsp;&nbsp; - Device must not be rooted<br>\n" +
                "• <b>Google Play</b>: Compatible with Google Play Store<br>\n" +
                "• <b>Memory</b>: Minimum of 4 GB RAM<br>\n" +
                "• <b>Performance</b>:<br>\n" +
                "  &nbsp;&nbsp;&nbsp; - Geekbench score: &gt;500 (Single Core) and &gt;1800 (Multi Core)<br>\n" +
                "• <b>Storage</b>:<br>\n" +
                "  &nbsp;&nbsp;&nbsp; - Total disk space: 64 GB or more<br>\n" +
                "  &nbsp;&nbsp;&nbsp; - Minimum 500 MB of free disk space<br>\n" +
                "• <b>Camera</b>: Integrated rear and front cameras required"


    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, as the Activity Result API requires. A cancelled capture or any result other
     * than RESULT_OK is ignored without feedback.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                data?.let {
                    // The "response" extra holds the capture app's PID XML. If it is missing,
                    // convertStringToDocument catches the failure and returns null, and
                    // handleCaptureResponse shows "No capture data received".
                    val response = it.getStringExtra("response")
                    handleCaptureResponse(response)
                }
            }
        }

    // Handle the response
    private fun handleCaptureResponse(response: String?) {
        // Each lookup uses null-safe calls, so a null document yields null values, and every value
        // takes the first matching element anywhere in the tree. Skey, Hmac and Data text and the
        // DeviceInfo attributes are copied unchanged into the Auth request.
        val document = convertStringToDocument(response)
        val skeyData = document?.getElementsByTagName("Skey")?.item(0)?.textContent
        val hmacData = document?.getElementsByTagName("Hmac")?.item(0)?.textContent
        val dataData = document?.getElementsByTagName("Data")?.item(0)?.textContent
        // A failed capture, or an answer with no PidData, may lack any of these elements.
        val custOpts = document?.getElementsByTagName("CustOpts")?.item(0) as Element?
        val param = custOpts?.getElementsByTagName("Param")?.item(0) as Element?
        val deviceInfo = document?.getElementsByTagName("DeviceInfo")?.item(0) as Element?
        val mcData = deviceInfo?.getAttribute("mc")
        val dcData = deviceInfo?.getAttribute("dc")
        val dpIdData = deviceInfo?.getAttribute("dpId")
        val miData = deviceInfo?.getAttribute("mi")
        val rdsIdData = deviceInfo?.getAttribute("rdsId")
        val rdsVerData = deviceInfo?.getAttribute("rdsVer")
        // Skey is fetched a second time as an Element, because its certificate identifier is an
        // attribute (ci) rather than text content.
        val skey = document?.getElementsByTagName("Skey")?.item(0) as Element?
        val ci = skey?.getAttribute("ci")
        // The errCode is compared as a string; any value other than "0", or a missing Resp
        // element, falls through to the error dialog below.
        val respElement = document?.getElementsByTagName("Resp")?.item(0) as Element?
        if (respElement?.getAttribute("errCode") == "0") {
            // The network is checked only after the capture is parsed; when offline, the captured
            // data is dropped and the user must capture again.
            if (Constants.isNetworkAvailable(requireContext())) {
                // The first Param under CustOpts supplies txn, matching the order in which
                // createPidOptions writes txnId before language. The Aadhaar number comes from
                // preferences with an empty default.
                viewModel.userAuth(
                    requireContext(), createAuthRequest(
                        param!!.getAttribute("value"),
                        BasePreferencesManager.getString(Constants.AADHAAR_NUMBER, "")!!, skeyData!!, hmacData!!,
                        dataData!!, mcData!!, dcData!!, ci!!, dpIdData!!, miData!!, rdsIdData!!, rdsVerData!!
                    )
                )
            } else {
                // No request is queued when offline; only a toast is shown.
                Constants.showNoInternetToast(requireActivity(),binding.root)
            }
        } else {
            // Reuses the shared dialog layout; the Yes button becomes a retry and the No button a
            // plain dismiss.
            val dialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog).create()
            val dialogView: View = layoutInflater.inflate(R.layout.layout_success_dialog, null)
            dialog.setView(dialogView)
            val btnYes = dialogView.findViewById<Button>(R.id.btnYes)
            val btnNo = dialogView.findViewById<Button>(R.id.btnNo)
            val tvMsg = dialogView.findViewById<TextView>(R.id.tvMsg)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
            val imageView = dialogView.findViewById<AppCompatImageView>(R.id.imageView)
            tvTitle.text = "Error"
            tvTitle.setTextColor(resources.getColor(R.color.red2, null))
            // Joins code and info with ". ", so errCode "1" with errInfo "Bad" shows "1. Bad";
            // with no Resp at all, the fallback text is used.
            tvMsg.text = respElement?.let { "${it.getAttribute("errCode")}. ${it.getAttribute("errInfo")}" }
                ?: "No capture data received"
            Glide
                .with(this)
                .load(R.drawable.ic_error)
                .into(imageView)
            // Retrying starts a new capture, and createPidOptions gives it a fresh txnId.
            btnYes.setOnClickListener {
                invokeCaptureIntent()
                dialog.dismiss()
            }
            btnNo.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Uses the factory's default settings, so tags are matched by their literal names. A null
     * input or any parse exception is caught and printed, and null is returned, which every caller
     * here treats as having no data.
     */
    private fun convertStringToDocument(xmlStr: String?): Document? {
        val factory = DocumentBuilderFactory.newInstance()
        try {
            val builder = factory.newDocumentBuilder()
            return builder.parse(InputSource(StringReader(xmlStr)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822 with a fixed subject and the given text as
     * body, then shows a chooser.
     */
    fun sendEmail(message: String) {
        val recipient = arrayOf("example@example.com") // Replace with the recipient's email address
        val subject = "Subject of the Email" // Replace with the subject
        val text = message // Replace with the body text

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)

        try {
            // Wrapping the intent in a chooser lets the user pick the mail app; any exception is
            // printed rather than thrown.
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client:"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first grant result is checked, and that is ACCESS_FINE_LOCATION because getLocation
     * lists it first. Calling getLocation again then takes its granted branch. After a denial
     * nothing retries.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: the dialog and both view models must exist before observer() subscribes to
     * their LiveData, and the status check is sent only after the observers are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customDialog = CustomDialog(requireContext())
        // The loader cannot be cancelled by the user, so it stays up until a showLoader false
        // arrives.
        customDialog.isCancelable(false)
        viewModel = getViewModel()
        viewModelHome = getViewModelHome()
        observer()
        Glide
            .with(this)
            .asGif()
            .load(R.drawable.face_scanner)
            .into(binding.ivFace)
        binding.btnVerify.setOnClickListener {
            invokeCaptureIntent()
        }
        // Tied to viewLifecycleOwner at RESUMED, so the dashboard menu is added while the view is
        // resumed and removed automatically when it is destroyed; the info item opens the
        // requirements dialog.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.dashboard, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.action_right_icon -> {
                            infoDialog(message)
                            true
                        }

                        else -> false
                    }
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        // The username is the Base64 of the stored USER_NAME with the result of
        // Constants.getRandomString(5) in front. For example, "ab" becomes "YWI=" after that
        // prefix. observer() builds the same form again after a token refresh.
        if (Constants.isNetworkAvailable(requireContext())) {
            val email = BasePreferencesManager.getString(Constants.USER_NAME, "NA")!!
            val charset = Charset.forName("UTF-8")
            val finalEmail = email.toByteArray(charset)
            val base64Email: String = Base64.getEncoder().encodeToString(finalEmail)
            val finalFaceEmail = Constants.getRandomString(5) + base64Email
            val requestParams = JsonObject()
            requestParams.addProperty("username", finalFaceEmail)
            // The reply is delivered to the successDataFaceAuthStatusCheck observer, which may
            // lock the verify button.
            viewModelHome.checkFaceAuthenticationStatus(
                requireContext(),
                requestParams,
                BasePreferencesManager.getString(Constants.AUTH_TOKEN, "NA")!!
            )
        } else {
            Constants.showNoInternetToast(requireActivity(),binding.root)
        }
        // Profile fields are filled regardless of network state; getLocation may trigger a
        // permission prompt here.
        setUserData()
        getLocation()

    }

    /**
     * Copies profile values from preferences into the header, showing "NA" for any missing key;
     * the member-id view shows the EMAIL entry.
     */
    fun setUserData(){
        binding.tvStudentName.text=BasePreferencesManager.getString(Constants.STUDENT_NAME,"NA")
        binding.tvMemberId.text=BasePreferencesManager.getString(Constants.EMAIL,"NA")
        binding.tvAadhaarNo.text=BasePreferencesManager.getString(Constants.MASKED_AADHAAR_NUMBER,"NA")
        binding.tvGender.text=BasePreferencesManager.getString(Constants.GENDER,"NA")
        binding.tvDOB.text=BasePreferencesManager.getString(Constants.DOB,"NA")
    }

    /**
     * Reuses the result-dialog layout, hiding the image and the No button so that only the
     * rendered requirements text and an Okay button remain.
     */
    private fun infoDialog(msg: String) {
        val dialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog).create()
        val dialogView: View = layoutInflater.inflate(R.layout.layout_success_dialog, null)
        dialog.setView(dialogView)
        val btnYes = dialogView.findViewById<Button>(R.id.btnYes)
        val btnNo = dialogView.findViewById<Button>(R.id.btnNo)
        val tvMsg = dialogView.findViewById<TextView>(R.id.tvMsg)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val imageView = dialogView.findViewById<AppCompatImageView>(R.id.imageView)
        imageView.visibility = View.GONE

        tvTitle.text = "Device Info"
        tvTitle.setTextColor(resources.getColor(R.color.red2, null))
        // FROM_HTML_MODE_LEGACY turns the <br> and <b> markup into line breaks and bold spans.
        tvMsg.text = Html.fromHtml(
            message, Html.FROM_HTML_MODE_LEGACY
        )
        // Left-aligned so that the bullet lines of the requirements list line up.
        tvMsg.gravity = Gravity.START
        btnNo.visibility = View.GONE
        btnYes.text = "Okay"

        Glide
            .with(this)
            .load(R.drawable.ic_error)
            .into(imageView)

        btnYes.setOnClickListener {
            dialog.dismiss()
        }
        btnNo.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Flattens one authentication outcome, device identifiers, location and IP into a JSON body
     * and posts it with the stored AUTH_TOKEN. For example, statusret "y" gives authstatus "1",
     * err "0" and errmsg "NA" whatever errMsg and errCode hold; any other value gives authstatus
     * "2" and the passed err values.
     */
    private fun sendFaceAuthenticationStatus(
        statusret: String,
        txnId: String,
        uidCode: String,
        ts: String,
        errMsg: String = "NA",
        errCode: String = "NA"
    ) {
        val wm = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        val ip: String = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
        val params = JsonObject()
        // The JSON keys are sent exactly as spelled here.
        params.addProperty("deviceslno", Build.SERIAL)
        params.addProperty(
            "uid",
            BasePreferencesManager.getString(Constants.AADHAAR_NUMBER_ENCRYPTED, "NA")
        )
        params.addProperty("authstatus", if (statusret == "y") "1" else "2")
        params.addProperty("latitute", latitude)
        params.addProperty("longitude", longitude)
        params.addProperty(
            "deviceid",
            Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        )
        params.addProperty("model", Build.MODEL)
        params.addProperty("faceauthid", Build.ID)
        params.addProperty("sdk", Build.VERSION.SDK_INT.toString())
        params.addProperty("manufacture", Build.MANUFACTURER)
        params.addProperty("type", Build.TYPE)
        params.addProperty("base", "1")
        params.addProperty("incremental", Build.VERSION.INCREMENTAL)
        params.addProperty("board", Build.BOARD)
        params.addProperty("host", Build.HOST)
        params.addProperty("fingerprint", Build.FINGERPRINT)
        params.addProperty("versioncode", Build.VERSION.RELEASE)
        // Both branches set ret to statusret; only err and errmsg differ.
        if (statusret == "y") {
            params.addProperty("err", "0")
            params.addProperty("errmsg", "NA")
            params.addProperty("ret", statusret)
        } else {
            params.addProperty("err", errCode)
            params.addProperty("errmsg", errMsg)
            params.addProperty("ret", statusret)
        }
        // Repeats statusret, so ret and responsecode always carry the same value.
        params.addProperty("responsecode", statusret)
        params.addProperty("txn", txnId)
        params.addProperty("uidtoken", uidCode)
        params.addProperty("userr", Build.USER)
        params.addProperty("verifiedmembername", BasePreferencesManager.getString(Constants.STUDENT_NAME,"NA"))
        params.addProperty("systemip", ip)
        params.addProperty("ts", ts)
        viewModelHome.sendFaceAuthenticationStatus(
            requireContext(), params, BasePreferencesManager.getString(Constants.AUTH_TOKEN, "").toString()
        )
    }

    /**
     * Maps a server error code to "code.text"; unknown codes come back bare. For example, "300"
     * gives "300.Face Data did not match" and "123" gives "123". Codes 563 and 565 share the same
     * text, as do 888, 937, 939 and 931.
     */
    private fun errorMsg(errorCode: String): String {
        return when (errorCode) {
            "112" -> errorCode + ".Aadhaar number does not have both email ID and mobile number"
            "300" -> errorCode + ".Face Data did not match"
            "562" -> errorCode + ".Timestamp value is future time"
            "563" -> errorCode + ".Duplicate Request"
            "565" -> errorCode + ".Duplicate Request"
            "567" -> errorCode + ".Invalid input"
            "510" -> errorCode + ". Invalid Auth XML format"
            "550" -> errorCode + ".Invalid Uses element attributes"
            "330" -> errorCode + ".Biometrics locked by Aadhaar holder"
            "998" -> errorCode + ".Invalid Aadhaar Number/Virtual ID/ANCS/UID TOKEN."
            "100" -> errorCode + ".PI attributes of demographic data did not match."
            "561" -> errorCode + ".Request expired"
            "400" -> errorCode + ".OTP validation failed"
            "952" -> errorCode + ".OTP Floading Error"
            "566" -> errorCode + ".AUA license has expired"
            "586" -> errorCode + ".FID usage not allowed as per license."
            "888" -> errorCode + ".Technical error that are internal to authentication server"
            "937" -> errorCode + ".Technical error that are internal to authentication server"
            "939" -> errorCode + ".Technical error that are internal to authentication server"
            "931" -> errorCode + ".Technical error that are internal to authentication server"
            "402" -> errorCode + ".txn value did not match with txn value used in Request OTP API"
            "511" -> errorCode + ".Invalid PID XML format"
            "501" -> errorCode + ".Invalid certificate identifier in ci attribute of Skey"
            "810" -> errorCode + ".Missing biometric data as specified in Uses"
            "997" -> errorCode + ".Aadhaar suspended"
            "996" -> errorCode + ".Aadhaar cancelled"
            "800" -> errorCode + ".Invalid biometric data."
            "822" -> errorCode + ".Invalid value in the bs attribute of Bio element within Pid"
            "811" -> errorCode + ".Missing biometric data in CIDR for the given Aadhaar \n" +
                    "Number/Virtual ID."
            else -> errorCode
        }
    }


    private fun observer() {
        // After a token refresh, the new token is saved and the status check is sent again with
        // the same username encoding as onViewCreated.
        viewModelHome.successTokenData.observe(viewLifecycleOwner) {
            BasePreferencesManager.putString(Constants.AUTH_TOKEN, it?.token)
            val email = BasePreferencesManager.getString(Constants.USER_NAME, "NA")!!
            val charset = Charset.forName("UTF-8")
            val finalEmail = email.toByteArray(charset)
            val base64Email: String = Base64.getEncoder().encodeToString(finalEmail)
            val finalFaceEmail = Constants.getRandomString(5) + base64Email
            val requestParams = JsonObject()
            requestParams.addProperty("username", finalFaceEmail)
            viewModelHome.checkFaceAuthenticationStatus(
                requireContext(), requestParams, it?.token!!
            )

        }
        // Only authStaus 1 locks the button; any other value, or a null body, leaves it enabled
        // for a capture.
        viewModelHome.successDataFaceAuthStatusCheck.observe(viewLifecycleOwner) {
            if (it?.data?.authStaus == 1) {
                binding.btnVerify.alpha = 0.5F
                binding.btnVerify.isEnabled = false
                binding.btnVerify.text = "Face Already Verified"
                binding.btnVerify.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.rounded_corner_btn_green
                    )
                val drawableEnd = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick_normal)
                binding.btnVerify.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null)
            }
        }

        // This is the reply to sendFaceAuthenticationStatus. A 200 status with err "0" marks the
        // user verified and shows the success dialog. A 200 status with another err does nothing
        // here, because the successData observer has already shown the failure. Any other status
        // shows the server message as a toast.
        viewModelHome.successDataFaceAuth.observe(viewLifecycleOwner) {
            if (it?.statusCode == 200) {
                if (it.data?.err == "0") {
                    binding.btnVerify.alpha = 0.5F
                    binding.btnVerify.isEnabled = false
                    binding.btnVerify.text = "Face Already Verified"
                    binding.btnVerify.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.rounded_corner_btn_green
                        )
                    val drawableEnd = ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick_normal)
                    binding.btnVerify.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null)
                    val dialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog).create()
                    val dialogView: View = layoutInflater.inflate(R.layout.layout_success_dialog, null)
                    dialog.setView(dialogView)
                    val btnYes = dialogView.findViewById<Button>(R.id.btnYes)
                    val btnNo = dialogView.findViewById<Button>(R.id.btnNo)
                    val tvMsg = dialogView.findViewById<TextView>(R.id.tvMsg)
                    val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
                    val imageView = dialogView.findViewById<AppCompatImageView>(R.id.imageView)
                    tvTitle.text = "Success"
                    tvTitle.setTextColor(resources.getColor(R.color.status_bar_col, null))
                    tvMsg.text = "Face id successfully matched with UIDAI.\n\n" +
                            "Please click on the link\n" +
                            "https://scholarship.odisha.gov.in/website/home\n" +
                            "to revisit OSSP  and fill all the details to submit your application"
                    // Turns the URL in the message into a tappable link; the Okay button also
                    // opens the same address.
                    Linkify.addLinks(tvMsg, Linkify.WEB_URLS)
                    btnNo.visibility = View.GONE
                    btnYes.text = "Okay"
                    Glide
                        .with(this)
                        .load(R.drawable.ic_tick)
                        .into(imageView)
                    btnYes.setOnClickListener {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://scholarship.odisha.gov.in/website/home")
                            )
                        )
                        dialog.dismiss()
                    }
                    btnNo.setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            } else {
                Toast.makeText(requireContext(), it?.message, Toast.LENGTH_LONG).show()
            }
        }
        // The raw reply to the Auth request. Without an AuthRes element the observer stops after a
        // toast. Otherwise the outcome is posted through sendFaceAuthenticationStatus before any
        // dialog is shown, so failures are reported as well as successes.
        viewModel.successData.observe(viewLifecycleOwner) {
            val document = convertStringToDocument(it)
            val authRes = document?.getElementsByTagName("AuthRes")?.item(0) as Element?
            if (authRes == null) {
                Toast.makeText(requireContext(), "Invalid response from the authentication server", Toast.LENGTH_LONG).show()
                return@observe
            }
            val retData = authRes.getAttribute("ret")
            val txnData = authRes.getAttribute("txn")
            val codeData = authRes.getAttribute("code")
            val tsData = authRes.getAttribute("ts")

            // Only ret "y" counts as success; any other value is treated as a failure carrying the
            // err attribute.
            if (retData == "y") {
                errCode = "0"
                sendFaceAuthenticationStatus(retData, txnData, codeData, tsData)
            } else {
                errCode = authRes.getAttribute("err")
                // errorMsg turns the err code into the readable text that is both posted to the
                // backend and shown in the dialog.
                val msg = errorMsg(authRes.getAttribute("err"))
                sendFaceAuthenticationStatus(
                    retData,
                    txnData,
                    codeData,
                    tsData,
                    msg,
                    authRes.getAttribute("err")
                )
                val dialog =
                    AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog).create()
                val dialogView: View = layoutInflater.inflate(R.layout.layout_success_dialog, null)
                dialog.setView(dialogView)
                val btnYes = dialogView.findViewById<Button>(R.id.btnYes)
                val btnNo = dialogView.findViewById<Button>(R.id.btnNo)
                val tvMsg = dialogView.findViewById<TextView>(R.id.tvMsg)
                val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
                val imageView = dialogView.findViewById<AppCompatImageView>(R.id.imageView)
                tvTitle.text = "Error"
                tvTitle.setTextColor(resources.getColor(R.color.red2, null))
                tvMsg.text = errorMsg(authRes.getAttribute("err"))
                Glide
                    .with(this)
                    .load(R.drawable.ic_error)
                    .into(imageView)
                // Yes starts a fresh capture immediately; No only closes the dialog.
                btnYes.setOnClickListener {
                    invokeCaptureIntent()
                    dialog.dismiss()
                }
                btnNo.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
        // Any text the home view model publishes is shown as a short toast.
        viewModelHome.showMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        // The style and title are reapplied before every show because the same CustomDialog is
        // shared with the FaceAuthVM loader below.
        viewLifecycleOwner.apply {
            viewModelHome.showLoader.observe(this) {
                if (it) {
                    customDialog.setStyle("STYLE_LOADING_BARS")
                    customDialog.addTitle("Please Wait...")
                    customDialog.showDialog()
                } else {
                    customDialog.dismissDialog()
                }
            }
        }
        viewLifecycleOwner.apply {
            viewModel.showLoader.observe(this) {
                if (it) {
                    customDialog.setStyle("STYLE_LOADING_BARS")
                    customDialog.addTitle("Please Wait...")
                    customDialog.showDialog()
                } else {
                    customDialog.dismissDialog()
                }
            }
        }
    }

    /**
     * Builds a new service and repository on every call; the fragment-scoped ViewModelProvider
     * passes the repository to the factory only when it creates a new instance.
     */
    private fun getViewModel(): FaceAuthVM {
        val functionService =
            RetrofitHelperForFace.createRetrofitService(UserService::class.java)
        repository = FaceAuthRepo(functionService)
        return ViewModelProvider(this, FaceAuthVM.Factory(repository)).get("", FaceAuthVM::class.java)
    }

    /**
     * Same pattern as getViewModel, but with the home service and HomeRepository.
     */
    private fun getViewModelHome(): HomeViewModel {
        val functionService =
            RetrofitHelper.createRetrofitService(HomeService::class.java)
        repositoryHome = HomeRepository(functionService)
        return ViewModelProvider(this, HomeViewModel.Factory(repositoryHome)).get("", HomeViewModel::class.java)
    }

    /**
     * Launches any app that handles the capture action, passing the PidOptions XML as "request".
     * If no app handles it, launch throws ActivityNotFoundException and a non-cancellable dialog
     * offers the store page instead.
     */
    private fun invokeCaptureIntent() {
        try {
            val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
            intent.putExtra("request", createPidOptions())
            resultLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {

            val dialog = AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog).create()
            // Both cancel paths are disabled, so Okay is the only way to close the dialog, and
            // Okay always opens the store page.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            val dialogView: View = layoutInflater.inflate(R.layout.layout_success_dialog, null)
            dialog.setView(dialogView)
            val btnYes = dialogView.findViewById<Button>(R.id.btnYes)
            val btnNo = dialogView.findViewById<Button>(R.id.btnNo)
            val tvMsg = dialogView.findViewById<TextView>(R.id.tvMsg)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
            val imageView = dialogView.findViewById<AppCompatImageView>(R.id.imageView)

            tvTitle.text = "Warning!"
            tvTitle.setTextColor(resources.getColor(R.color.red2, null))
            tvMsg.text = "To use this application you should have install FaceRDService App."
            btnNo.visibility = View.GONE
            btnYes.text = "Okay"

            Glide
                .with(this)
                .load(R.drawable.ic_app_download)
                .into(imageView)

            btnYes.setOnClickListener {
                dialog.dismiss()
                // The dialog is dismissed first, then a market: URI asks the device's store app to
                // open the capture app's listing.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=in.gov.uidai.facerd")
                    )
                )
            }
            btnNo.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Each call stamps txnId with the current epoch milliseconds plus ":OROCAC", so every capture
     * gets a distinct transaction id. txnId must stay the first Param, because
     * handleCaptureResponse reads the first Param as txn.
     */
    private fun createPidOptions(): String {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<PidOptions ver=\"1.0\" env=\"P\">\n" +
                "   <Opts format=\"0\" pidVer=\"2.0\" />\n" +
                "   <CustOpts>\n" +
                "      <Param name=\"txnId\" value=\"${System.currentTimeMillis()}:OROCAC\"/>\n" +
                "      <Param name=\"language\" value=\"en\"/>\n" +
                "   </CustOpts>\n" +
                "</PidOptions>"
    }

    /**
     * Assembles the Auth XML by plain concatenation. Values are inserted without XML escaping,
     * exactly as handleCaptureResponse extracted them. The Skey, Hmac and Data content and the
     * Device attributes pass straight through from the capture.
     */
    private fun createAuthRequest(
        txnId: String,
        aadhaarNumber: String,
        sKey: String,
        hmac: String,
        data: String,
        mc: String,
        dc: String,
        ci: String,
        dpId: String,
        mi: String,
        rdsId: String,
        rdsVer: String
    ): String {
        return StringBuilder().apply {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            append("<Auth xmlns=\"http://www.uidai.gov.in/authentication/uid-auth-request/2.0\" ver=\"2.5\" uid=\"")
            append(aadhaarNumber).append("\" txn=\"").append(txnId)
            append("\" tid=\"registered\" sa=\"")
            append(subAUACode).append("\" rc=\"Y\">\n")
            // Declares a face-only biometric request: bt is FID with bio "y", and every other
            // factor is "n".
            append("<Uses pin=\"n\" pi=\"n\" pfa=\"n\" pa=\"n\" otp=\"n\" bt=\"FID\" bio=\"y\"/>\n")
            append("<Device mc=\"").append(mc).append("\" dc=\"").append(dc)
                .append("\" dpId=\"").append(dpId).append("\" mi=\"")
            append(mi).append("\" rdsId=\"")
                .append(rdsId).append("\" rdsVer=\"").append(rdsVer).append("\"></Device>\n")
            append("<Skey ci=\"").append(ci).append("\">")
            append(sKey).append("</Skey>\n<Hmac>")
            append(hmac).append("</Hmac>\n<Data type=\"X\">").append(data).append("</Data>\n")
            append("</Auth>")
        }.toString()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that no view references outlive the view; the binding getter would
        // throw if used after this.
        _binding = null
    }

    // function to get Location of user
    private fun getLocation() {
        // Without fine location, the permission is requested together with READ_PHONE_STATE, and
        // onRequestPermissionsResult calls back here once it is granted. With permission, one
        // listener is registered for both the GPS and network providers with zero time and
        // distance thresholds, so each update from either provider overwrites latitude and
        // longitude.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE
                ), locationPermissionCode
            )
        } else {
            locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val listener: LocationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    latitude = location.latitude
                    longitude = location.longitude
                }

                // Left empty on purpose; only coordinate changes matter to this screen.
                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            }
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0, 0F, listener
            )
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 0, 0F, listener
            )
        }
    }
}
