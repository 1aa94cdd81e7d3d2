/*
 * Verifies a one-time code for a signing-in user. It reads the user name, password, masked mobile
 * number and transaction id from the launching intent, sends the typed code through OTPVM, and on
 * a 200 reply stores profile fields in BasePreferencesManager and opens DashboardActivity. A
 * CountDownTimer keeps the resend link disabled while it runs and is restarted after each resend.
 * The SMS User Consent API is started in onCreate; smsConsentReceiver, registered between onResume
 * and onPause, launches the consent screen, and the returned message's first six-digit run fills
 * the code field.
 */
package com.dorrito.faceauthentication.ui.otp

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.homecare.season.utils.BasePreferencesManager
import com.dorrito.faceauthentication.DashboardActivity
import com.dorrito.faceauthentication.R
import com.dorrito.faceauthentication.databinding.ActivityOtpVerificationBinding
import com.dorrito.faceauthentication.network.RetrofitHelper
import com.dorrito.faceauthentication.utils.Constants
import com.dorrito.faceauthentication.utils.OTPReceiver
import java.util.Base64

class OtpVerificationActivity : AppCompatActivity(),OTPReceiver.SmsListener {

    lateinit var binding: ActivityOtpVerificationBinding
    private lateinit var viewModel: OTPVM

    private lateinit var repository: OtpRepository

    private lateinit var countDownTimer: CountDownTimer
    /**
     * Remaining time from the latest tick, written by onTick and read by updateTimer.
     */
    private var timeLeftInMillis: Long = 0
    private var userId: Int =0
    private var authToken:String=""
    private var userName:String=""
    private var hospitalCode:String=""
    private var mobileNumber:String=""
    private var userPassword:String=""
    private var maskedMobileNumber:String=""
    /**
     * Transaction id sent with each verify; it starts from the intent and is replaced whenever a
     * resend reply arrives.
     */
    private var txn:String=""
    private var message=""
    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes, used for the first countdown and every restart.
     */
    private var resendTimeMillis: Long = 10 * 60 * 1000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         binding = ActivityOtpVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = getViewModel()
        observer()

        // Each !! requires the launching intent to carry that extra, otherwise onCreate throws a
        // NullPointerException.
        userName=intent.getStringExtra(Constants.USER_NAME)!!
        mobileNumber=intent.getStringExtra(Constants.MOBILE_NO)!!
        userPassword=intent.getStringExtra(Constants.USER_PASSWORD)!!
        maskedMobileNumber=intent.getStringExtra(Constants.MASKED_MOBILE_NO)!!
        txn=intent.getStringExtra(Constants.TXN)!!
        // The "otp" extra is optional and, when present, is shown as-is in tvTempOtp.
        if(intent.hasExtra("otp")){
            binding.tvTempOtp.text =intent.getStringExtra("otp")
        }

        binding.tvMobNo.text="+91-"+maskedMobileNumber
        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()

        }

        binding.btnVerify.setOnClickListener{

            binding.btnVerify.startAnimation()
            val otp =binding.otpView.text.toString()
            // The token is read from preferences on each tap, so a token stored after the screen
            // opened is used; this local shadows the authToken field.
            val authToken: String = BasePreferencesManager.getString(
                Constants.AUTH_TOKEN,
                ""
            )!!
            viewModel.verifyOTP(this@OtpVerificationActivity,userName,txn,otp,authToken)
        }

            binding.tvReSendOTP.setOnClickListener {
                // The countdown restarts at tap time, before the reply; the successDataResendOTP
                // observer restarts it again when the reply arrives.
                startTimer(resendTimeMillis)
                val authToken: String = BasePreferencesManager.getString(
                    Constants.AUTH_TOKEN,
                    ""
                )!!
               viewModel.resendOTP(this@OtpVerificationActivity,userName,userPassword,authToken)
        }
        startTimer(resendTimeMillis)
        startSmsRetriever()


    }
    private fun startTimer(timeInMillis: Long) {
        // Stop the previous timer if running
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }

        // Initially disable the resend button
        binding.tvReSendOTP.isEnabled = false
        binding.tvReSendOTP.alpha = 0.5f

        // With a 1000 ms interval the label updates about once a second; onFinish re-enables the
        // link at alpha 0.9 instead of 0.5.
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMillis = millisUntilFinished
                updateTimer()
            }

            override fun onFinish() {
                // Enable the resend button when the timer finishes
                binding.tvReSendOTP.isEnabled = true
                binding.tvReSendOTP.alpha = 0.9f
            }
        }.start()
    }

    internal fun updateTimer() {
        // Example: 125000 ms gives 125 s, so minutes 2 and seconds 5, shown as "in 02:05"; integer
        // division truncates, so 59999 ms shows "in 00:59".
        val minutes = timeLeftInMillis / 1000 / 60
        val seconds = timeLeftInMillis / 1000 % 60

        // Format the remaining time
        val timeLeftFormatted: String = String.format("%02d:%02d", minutes, seconds)

        binding.tvTimer.text="in $timeLeftFormatted"
    }

    // Register user consent API call
    private fun startSmsRetriever() {
        val client = SmsRetriever.getClient(applicationContext)
        // A null sender accepts a message from any number; the result arrives as an
        // SMS_RETRIEVED_ACTION broadcast handled by smsConsentReceiver.
        client.startSmsUserConsent(/* senderPhoneNumber = */ null)
    }
    private fun extractOtp(message: String): String? {
        // find returns the first run of six consecutive digits anywhere in the text, so a longer
        // digit string yields its first six, and no run gives null.
        val regex = "\\d{6}".toRegex() // Adjust regex according to OTP format
        val matchResult = regex.find(message)
        return matchResult?.value
    }

    // Define the launcher to get the result from the consent activity
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent? = result.data
            // Only RESULT_OK carries the message; when the user declines, the code field is left
            // unchanged.
            data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let {
                val otp = extractOtp(it)
                binding.otpView.setText(otp)
            }
        }
    }

    val smsConsentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras: Bundle? = intent.extras
                val status: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                // Only a SUCCESS status carries a consent intent; any other status code is
                // ignored.
                if (status.statusCode == CommonStatusCodes.SUCCESS) {
                    val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    try {
                        // The consent intent shows the system prompt asking the user to share one
                        // message; the answer returns to resultLauncher.
                        resultLauncher.launch(consentIntent!!)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // SEND_PERMISSION limits senders to holders of that permission, and RECEIVER_EXPORTED lets
        // another process deliver the broadcast; each resume registers once and each pause
        // unregisters, keeping the pair balanced.
        registerReceiver(smsConsentReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(smsConsentReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to views after the activity is destroyed.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
    }
    private fun observer(){
        viewModel.successDataResendOTP.observe(this) { user->
            txn=user.txn!!
            startTimer(resendTimeMillis)

        }
        viewModel.generateOTPSuccessData.observe(this) { user->

            if(user!=null) {
                // Only a 200 status updates the sent-info text; other replies leave it as it is.
                if (user.statusCode == 200 ) {
              binding.tvInfoSent.text=user.message
                }
            }
        }

        viewModel.verifyOTPSuccessData.observe(this) { user->
            binding.btnVerify.revertAnimation()
            binding.btnVerify.background = this@OtpVerificationActivity.resources.getDrawable(R.drawable.btn_shape_bg, null)
            if (user != null && user.statusCode == 200 ) {

                 BasePreferencesManager.putString(Constants.USER_NAME,userName)
                 BasePreferencesManager.putString(Constants.STUDENT_NAME,user.data?.studentName)
                 // The stored value skips the first five characters of aadharNumber,
                 // Base64-decodes the rest and reads the bytes as UTF-8; the undecoded string is
                 // stored separately in the next line.
                 BasePreferencesManager.putString(Constants.AADHAAR_NUMBER,String(
                     Base64.getDecoder().decode(user.data?.aadharNumber!!.substring(5)), Charsets.UTF_8))
                 BasePreferencesManager.putString(Constants.AADHAAR_NUMBER_ENCRYPTED,user.data?.aadharNumber)
                 BasePreferencesManager.putString(Constants.MASKED_AADHAAR_NUMBER,user.data?.maskAadharNumber)
                 BasePreferencesManager.putString(Constants.GENDER,user.data?.gender)
                 BasePreferencesManager.putString(Constants.DOB,user.data?.dob)
                 BasePreferencesManager.putString(Constants.MOBILE_NO,user.data?.mobileNo)
                 BasePreferencesManager.putString(Constants.EMAIL,user.data?.emailId)

                   val intent= Intent(this,DashboardActivity::class.java)
                    startActivity(intent)
                    // finishAffinity closes this activity and those below it in the task with the
                    // same affinity, so Back from the dashboard does not return here.
                    finishAffinity()
            }else{
                binding.btnVerify.revertAnimation()
                binding.btnVerify.background = this@OtpVerificationActivity.resources.getDrawable(R.drawable.btn_shape_bg, null)}
        }

        viewModel.showLoader.observe(this){

        }

        // Every message from the view model shows a toast and resets the button.
        viewModel.showMessage.observe(this) {
            Toast.makeText(this@OtpVerificationActivity, it, Toast.LENGTH_SHORT).show()
            binding.btnVerify.revertAnimation()
            binding.btnVerify.background = this@OtpVerificationActivity.resources.getDrawable(R.drawable.btn_shape_bg, null)
        }
    }


    private fun getViewModel(): OTPVM {
        val retrofitService = RetrofitHelper.createRetrofitService(OtpService::class.java)
        repository = OtpRepository(retrofitService)
        // The factory runs only when no OTPVM exists for this owner; after a configuration change
        // the existing instance, with its own repository, is returned.
        return ViewModelProvider(this, OTPVM.Factory(repository)).get("", OTPVM::class.java)
    }

    override fun onSmsReceived(message: String) {
        val otp = extractOtpFromMessage(message)
    }

    override fun onSmsTimeOut() {

    }
    private fun extractOtpFromMessage(message: String): String {
        val regex = "(\\d{6})".toRegex() // Regex to match a 6-digit OTP
        val matchResult = regex.find(message)
        // Returns the first six-digit run, or the literal "No OTP Found" when there is none.
        return matchResult?.value ?: "No OTP Found"
    }

}
