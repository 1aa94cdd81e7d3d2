/*
 * Collects an identity number, asks an external RD service app to capture a face, and turns the
 * captured PID XML into an Auth request that the view model sends on. Control runs from open
 * through invokeCaptureIntent and resultLauncher to handleCaptureResponse, createAuthRequest and
 * viewModel.userAuth. The server's answer comes back through successData, which observer reads for
 * the AuthRes ret and err attributes and shows in a dialog. The transaction id made in
 * createPidOptions comes back in the capture response and becomes the Auth txn. onCreate must set
 * up the binding and view model before observer subscribes.
 */
package com.dorrito.faceauthentication

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.dorrito.faceauthentication.databinding.ActivityMainBinding
import com.dorrito.faceauthentication.network.HttpManager
import com.dorrito.faceauthentication.network.RetrofitHelperForFace
import com.dorrito.faceauthentication.ui.UserService
import com.dorrito.faceauthentication.ui.repo.FaceAuthRepo
import com.dorrito.faceauthentication.ui.viewmodel.FaceAuthVM
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate and read by open and handleCaptureResponse for the entered number.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: FaceAuthVM
    /**
     * Assigned only as a side effect of getViewModel.
     */
    private lateinit var repository: FaceAuthRepo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before getViewModel creates the Retrofit service.
        HttpManager.initialize(applicationContext)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        viewModel=getViewModel()
        observer()
    }
    /**
     * Takes a View so it can serve as a click handler. A 12-character entry passes both checks and
     * starts a capture, while "12345678901" (11 characters) is rejected with the second toast.
     */
    fun open(view: View) {
        if(binding.editTextNumber.text.isEmpty()){
            Toast.makeText(this,"Aadhaar Number should not be blank",Toast.LENGTH_SHORT).show()
            return
        }
        if(binding.editTextNumber.text!!.length<=11){
            Toast.makeText(this,"Aadhaar Number should be 12 digit",Toast.LENGTH_SHORT).show()
            return
        }
        invokeCaptureIntent()
    }

    // Register forResult listener to capture the RD service response
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled capture is ignored without any message; a failed one is reported in
                // handleCaptureResponse.
                val intent: Intent? = result.data
                if (intent != null) {
                    // A missing "response" extra passes null on, which makes
                    // convertStringToDocument return null and leads to the "No capture data
                    // received" toast.
                    handleCaptureResponse(intent.getStringExtra("response"))
                }
            }
        }

    // Create and send capture intent for RDService
    private fun invokeCaptureIntent() {
        // The capture app gets the PidOptions in the "request" extra and answers in the "response"
        // extra read by resultLauncher.
        val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
        val requestXml = createPidOptions()

        intent.putExtra("request", requestXml)
        resultLauncher.launch(intent)
    }

    // Create PID option request xml
    private fun createPidOptions(): String {
        // The txnId value is the current time in milliseconds plus a fixed suffix, so each
        // capture, including one started by "Try Again", gets a new id.
        return """<?xml version="1.0" encoding="UTF-8"?>
<PidOptions ver="1.0" env="P">
   <Opts format="0" pidVer="2.0" />
   <CustOpts>
      <Param name="txnId" value="${System.currentTimeMillis()}:OROCAC"/>
      <Param name="language" value="en"/>
   </CustOpts>
</PidOptions>"""

    }


    private fun createAuthRequest(txnId:String,aadhaar: String,
                                  skey: String, hmac:String,
                                  encData:String,
                                  mc:String, dc:String, ci:String): String {
        // Every value passed in goes through xmlEscape before it is placed in an attribute or
        // element, while the remaining attributes are fixed text.
        return """<?xml version="1.0" encoding="UTF-8"?>
<Auth xmlns="http://www.uidai.gov.in/authentication/uid-auth-request/2.0" ver="2.5" uid="${xmlEscape(aadhaar)}" txn="${xmlEscape(txnId)}" tid="registered" sa="YOUR_SUB_AUA_CODE" rc="Y">
<Uses pin="n" pi="n" pfa="n" pa="n" otp="n" bt="FID" bio="y"/>
<Device mc="${xmlEscape(mc)}" dc="${xmlEscape(dc)}" dpId="UIDAI.UIDAI" mi="UIDAI.ONLINE" rdsId="UIDAI.ONLINE.001" rdsVer="1.0.0"></Device>
<Skey ci="${xmlEscape(ci)}">${xmlEscape(skey)}</Skey>
<Hmac>${xmlEscape(hmac)}</Hmac>
<Data type="X">${xmlEscape(encData)}</Data>
</Auth>"""
    }

    private fun xmlEscape(value: String): String {
        // Replaces characters such as <, >, & and quotes with entities, so "a&b" becomes
        // "a&amp;b".
        return TextUtils.htmlEncode(value)
    }

    private fun handleCaptureResponse(response: String?) {
        val doc=convertStringToDocument(response)
        // A capture that failed, or an answer with no PidData, is reported and not sent on.
        val resp=doc?.getElementsByTagName("Resp")?.item(0) as Element?
        if(resp?.getAttribute("errCode")!="0"){
            // errCode 5 with errInfo "Timeout" gives the message "5. Timeout".
            val reason=resp?.let { "${it.getAttribute("errCode")}. ${it.getAttribute("errInfo")}" } ?: "No capture data received"
            Toast.makeText(this,reason,Toast.LENGTH_LONG).show()
            return
        }
        // Each lookup takes the first matching element anywhere in the document, or null if there
        // is none.
        val skey=doc?.getElementsByTagName("Skey")?.item(0)?.textContent
        val hmac=doc?.getElementsByTagName("Hmac")?.item(0)?.textContent
        val encData=doc?.getElementsByTagName("Data")?.item(0)?.textContent
        // A successful capture holds a CustOpts element with at least one Param and a
        // DeviceInfo element, or the casts below throw.
        val list=doc!!.getElementsByTagName("CustOpts")
        val custOpts=list.item(0) as Element
        val param=custOpts.getElementsByTagName("Param").item(0) as Element

        val deviceInfo=doc.getElementsByTagName("DeviceInfo").item(0) as Element
        val mc=deviceInfo.getAttribute("mc")
        val dc=deviceInfo.getAttribute("dc")
        // The certificate the device encrypted the session key with.
        val ci=(doc.getElementsByTagName("Skey").item(0) as Element).getAttribute("ci")


        // The first CustOpts Param is the txnId written by createPidOptions, so the Auth request
        // reuses the capture's transaction id.
        val txnId= param.getAttribute("value")

        // The field is read when the capture result arrives, so an edit made during the capture
        // goes into the request.
        val aadhaar=binding.editTextNumber.text.toString()


        // Skey, Hmac and Data must all be present in a successful capture, since each is forced
        // non-null here.
        val authRequest=createAuthRequest(txnId,aadhaar,skey!!,hmac!!,encData!!,mc,dc,ci)
        // The server's answer is not returned here and arrives later through successData.
        viewModel.userAuth(this,authRequest)
    }


    private fun observer() {
        // Tied to this activity's lifecycle, and runs again for every value successData emits.
        viewModel.successData.observe(this) {
            // An answer that does not parse or holds no AuthRes element is only reported.
            val document =convertStringToDocument(it)
            val item = document?.getElementsByTagName("AuthRes")?.item(0) as Element?
            if (item == null) {
                Toast.makeText(this, "Invalid response from the authentication server", Toast.LENGTH_LONG).show()
                return@observe
            }
            val status = item.getAttribute("ret")
            // Only the exact value "y" counts as a match. "n", or an empty string when ret is
            // missing, goes to the error dialog.
            if (status == "y") {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Success")
                builder.setCancelable(false)
                builder.setMessage("Face ID Successfully Matched with AUDAI.")

                // The listener is empty, so the button only closes the dialog.
                builder.setPositiveButton(R.string.yes
                ) { dialog, which ->

                }
                builder.setNegativeButton(R.string.no
                ) { dialog, which ->
                    Toast.makeText(
                        this@MainActivity,
                        android.R.string.no, Toast.LENGTH_SHORT
                    ).show()
                }

                builder.show()


            } else {
                val builder = AlertDialog.Builder(this)
                builder.setCancelable(false)
                builder.setTitle("Error")

                // A missing err attribute gives an empty string, which errorMsg returns unchanged
                // as the message.
                val errorCode=item.getAttribute("err")

                builder.setMessage(errorMsg(errorCode))

                // Starts a fresh capture, and a new result then goes through handleCaptureResponse
                // and a new request.
                builder.setPositiveButton("Try Again"
                ) { dialog, which ->
                        invokeCaptureIntent()

                }

                builder.setNegativeButton(R.string.no
                ) { dialog, which ->

                }
                builder.show()

            }
        }

    }
    // Maps authentication error codes to readable messages; unknown codes are returned as they are
    private fun  errorMsg(errNo:String):String{
        if(errNo=="300") return "Face Data did not match"
        // The codes are checked in order, and 937 and 939 give the same text.
        if (errNo=="563" || errNo=="565"){return "Duplicate Request"}
        if(errNo=="800") return "Invalid biometric data."
        if(errNo=="811") return "Missing biometric data in CIDR for the given Aadhaar \nNumber/Virtual ID."
        if(errNo=="998") return "Invalid Aadhaar Number/Virtual ID/ANCS/UID TOKEN."
        if(errNo=="937") return "Technical error that are internal to authentication server"
        if(errNo=="939") return "Technical error that are internal to authentication server"
        if(errNo=="586") return "FID usage not allowed as per license."
        if(errNo=="566") return "AUA license has expired"
        return errNo
    }

    private fun getViewModel(): FaceAuthVM {
        val service = RetrofitHelperForFace.createRetrofitService(UserService::class.java)
        repository = FaceAuthRepo(service)
        val factory = FaceAuthVM.Factory(repository)
        // With the same key the provider returns the instance already held by this activity, so
        // the factory runs only when none exists yet.
        return ViewModelProvider(this, factory).get("", FaceAuthVM::class.java)
    }

    private fun convertStringToDocument(xmlStr: String?): Document? {
        val factory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
        // Reject DOCTYPE declarations where the parser supports it, so no external entities get resolved
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (e: ParserConfigurationException) {
        }
        try {
            val builder = factory.newDocumentBuilder()
            // Any failure, including a null string, is printed and ends in a null return, which
            // callers treat as an answer with no data.
            return builder.parse(InputSource(StringReader(xmlStr)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
